/*
 * Checks two PlaceMapFragment rules on their own: the camera zoom that onMapReady picks from the
 * distance to the place, and the route decoder of its inner DirectionsTask, reached through
 * reflection.
 */
package com.dorrovik.tuhin.aroundme.fragments;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;

/** The map tab's zoom by distance and its route decoding. */
@RunWith(RobolectricTestRunner.class)
public class PlaceMapRulesTest {

    @Test
    public void zoomFollowsTheDistanceToThePlace() {
        // Each pair is metres and zoom; the bands change at 150, 300, 700, 1000, 2000 and 3000 m,
        // so 149 gives 17, 150 gives 16 and 3000 gives 11.
        int[][] cases = {{149, 17}, {150, 16}, {299, 16}, {300, 15}, {699, 15}, {700, 14}, {999, 14},
                {1000, 13}, {1999, 13}, {2000, 12}, {2999, 12}, {3000, 11}};
        for (int[] c : cases) {
            PlaceMapFragment fragment = new PlaceMapFragment();
            fragment.distance = c[0];
            fragment.destination = new LatLng(1, 2);
            // Both positions are set so onMapReady has them along with the distance.
            fragment.currentLocation = new LatLng(3, 4);
            GoogleMap map = new GoogleMap();
            fragment.onMapReady(map);
            assertEquals("distance " + c[0], c[1], map.zoom, 0);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void routeDecodesNegativeAndMultiChunkValues() throws Exception {
        Class<?> task = Class.forName(PlaceMapFragment.class.getName() + "$DirectionsTask");
        // DirectionsTask is an inner class, so its constructor takes the enclosing fragment before
        // its string argument.
        Constructor<?> make = task.getDeclaredConstructor(PlaceMapFragment.class, String.class);
        make.setAccessible(true);
        Method decode = task.getDeclaredMethod("decodePolyline", String.class);
        decode.setAccessible(true);
        // The empty string only satisfies the constructor; decodePolyline is called directly on
        // the encoded route.
        List<LatLng> points = (List<LatLng>) decode.invoke(make.newInstance(new PlaceMapFragment(), ""), "_p~iF~ps|U_ulLnnqC_mqNvxq`@");
        // The expected points include negative longitudes and values large enough to need several
        // encoded chunks.
        double[][] expected = {{38.5, -120.2}, {40.7, -120.95}, {43.252, -126.453}};
        assertEquals(3, points.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i][0], points.get(i).latitude, 1e-9);
            assertEquals(expected[i][1], points.get(i).longitude, 1e-9);
        }
    }
}

package com.dorrovik.tuhin.aroundme;

import static com.dorrovik.tuhin.aroundme.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.View;

import com.dorrovik.tuhin.aroundme.Activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** One test a job, each started from the launcher the way a user starts it. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    @Test
    public void launchStoresVibrantAndOpensMainAfterTwoSeconds() throws Exception {
        device(true, true);
        long start = SystemClock.uptimeMillis();
        Activity splash = splash();
        long shown = SystemClock.uptimeMillis();
        assertNotNull(splash.findViewById(R.id.tv8).getAnimation());
        assertEquals("vibrant", splash.getSharedPreferences("theme", Context.MODE_PRIVATE).getString("style", null));
        later(start + 1900 - shown);
        assertNull(shadowOf(splash).getNextStartedActivity());
        later(shown + 2000 - SystemClock.uptimeMillis());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void categoryGridListsTheElevenCategories() throws Exception {
        MainActivity main = launch();
        assertEquals("Select main category", main.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Food & Beverage", "Utilities", "Transport & Vehicle", "Emergency", "Entertainment", "Shopping",
                "Health Care", "Education", "Govt. Affairs", "Worship Places", "Place to Visit"), texts(content(main)));
    }

    @Test
    public void categoryShowsItsPlaceTypesAndStoresTheFix() throws Exception {
        MainActivity main = launch();
        tap(content(main), "Shopping");
        assertEquals("Shops", shown(content(main), "Shops"));
        assertTrue(texts(content(main)).contains("Jewellery store"));
        assertEquals("Shopping", main.getSupportActionBar().getTitle());
        SharedPreferences fix = main.getSharedPreferences("c_location", Context.MODE_PRIVATE);
        waitFor(() -> fix.contains("lat"));
        assertEquals(LAT, Double.parseDouble(fix.getString("lat", null)), 1e-9);
        assertEquals(LNG, Double.parseDouble(fix.getString("lng", null)), 1e-9);
    }

    @Test
    public void nearbySearchListsNearestFirstWithTheCount() throws Exception {
        MainActivity main = launch();
        tap(content(main), "Food & Beverage");
        shown(content(main), "Restaurant");
        tap(content(main), "Restaurant");
        assertEquals("We found 2 Restaurants around you", shown(content(main), "We found"));
        List<String> texts = texts(content(main));
        assertEquals(Arrays.asList("Green Leaf Restaurant", "4 Park Street", "300 Meter away",
                "Spice Garden", "12 Lake Road", "1195 Meter / 1.20 Km away"), texts.subList(0, 6));
        assertEquals("Places around you", main.getSupportActionBar().getTitle());
    }
}

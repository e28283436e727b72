/* Stand-in for Google Play services (not the real library): the Play services app and its client
 * libraries are not to be had on these machines, so this keeps only the members that the app calls. */
package com.google.android.gms.location.places;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Looks places up at the Places web service's details endpoint, with the key from the app's manifest. */
public class GeoDataApi {
    private static final String DETAILS_URL = "https://maps.googleapis.com/maps/api/place/details/json";

    public PendingResult<PlaceBuffer> getPlaceById(final GoogleApiClient client, final String... placeIds) {
        return new PendingResult<>(new Callable<PlaceBuffer>() {
            @Override
            public PlaceBuffer call() {
                List<Place> places = new ArrayList<>();
                try {
                    Context context = client.getContext();
                    String key = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA).metaData.getString("com.google.android.geo.API_KEY");
                    for (String placeId : placeIds) {
                        String url = DETAILS_URL + "?placeid=" + Uri.encode(placeId) + "&key=" + Uri.encode(key);
                        JSONObject answer = new JSONObject(read(url));
                        if (!"OK".equals(answer.getString("status"))) {
                            continue;
                        }
                        JSONObject result = answer.getJSONObject("result");
                        places.add(new Place(result.getString("name"), result.optString("formatted_address"),
                                result.optString("formatted_phone_number"), (float) result.optDouble("rating", -1)));
                    }
                } catch (Exception e) {
                    return new PlaceBuffer(new Status(7, null), places);
                }
                return new PlaceBuffer(new Status(0, null), places);
            }
        });
    }

    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0; ) {
                out.write(chunk, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}

/*
 * Runs a nearby-places search off the main thread: onPreExecute reads the stored fix and the key
 * and shows the spinner, doInBackground passes its two string arguments to fetchPlaces, and
 * onPostExecute hands the lists to handleResults. fetchPlaces queries once per radius from
 * PlaceCatalog and merges every reply into five parallel lists, skipping place ids already seen.
 * With no results, short mode asks the listener to expand the search, and extended mode shows a
 * Snackbar. An AsyncTask executes only once, so the field lists never mix two searches.
 */
package com.dorrovik.tuhin.aroundme;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * AsyncTask to fetch nearby places from the Google Places API via URL.
 */
public class NearbyPlacesTask extends AsyncTask {

    private Context context;
    private PlaceSearchListener listener;
    LoadingDialog progress;
    private View anchorView;
    /**
     * "1" selects the short radius list and any other value the long one; handleResults reads it
     * again to choose between expanding and reporting.
     */
    private String searchMode;

    double latitude;
    double longitude;
    List<String> radii;
    String placeType;
    String apiKey;

    /**
     * Parallel lists: entry i of each describes the same place, in the order it was first seen.
     */
    List<String> names = new ArrayList<>();
    List<String> placeIds = new ArrayList<>();
    List<String> vicinities = new ArrayList<>();
    List<String> latitudes = new ArrayList<>();
    List<String> longitudes = new ArrayList<>();
    List<List<String>> results = new ArrayList<>();


    public NearbyPlacesTask(Context context, PlaceSearchListener listener, View anchorView) {
        this.context = context;
        this.listener = listener;
        progress = new LoadingDialog(context);
        this.anchorView = anchorView;
    }

    @Override
    protected void onPreExecute() {
        SharedPreferences preferences = context.getSharedPreferences("c_location", Context.MODE_PRIVATE);

        if (preferences.contains("lat")) {
            // Both keys are written together by LocationTracker, so checking only "lat" is taken
            // to imply "lng" exists too. Without a stored fix, no search is sent.
            latitude = Double.valueOf(preferences.getString("lat", null));
            longitude = Double.parseDouble(preferences.getString("lng", null));
        }else {
            Log.d("sharedPreferences", "no lat lng found");
            Toast.makeText(context, "Your location is not found yet.\nPlease try again", Toast.LENGTH_LONG).show();
            // Cancelling here returns before the spinner is shown, and a cancelled task does not
            // call onPostExecute, so handleResults is not reached.
            cancel(true);
            return;
        }

        // The key is read on the main thread, before the background step that puts it into each
        // URL.
        apiKey = context.getResources().getString(R.string.API_KEY);
        progress.show();
    }

    protected List<List<String>> fetchPlaces(String... mPlaceType) {

        // Expects two arguments: the place type, sent as the types parameter, then the search
        // mode.
        placeType = mPlaceType[0];
        searchMode = mPlaceType[1];//mode 1: short search, 2: extended search

        // Any mode other than "1" falls to the long radius list.
        if (mPlaceType[1].equals("1")) {
            // short radius search
            radii = new PlaceCatalog().getShortRadii();
        }else {
            // long radius search
            radii = new PlaceCatalog().getLongRadii();
        }

        //google API fetching for different radii
        for (int index = 0; index < radii.size(); index++) {

            // The doubles print through Java's default formatting.
            String location = "location=" + latitude + "," + longitude;
            String radius = "&radius=" + radii.get(index);//search radius in meter
            String type = "&types=" + mPlaceType[0];
            String sensor = "&sensor=true";
            String key = "&key=" + apiKey;
            // For example, latitude 23.7, longitude 90.4, radius 500 and type atm give
            // location=23.7,90.4&radius=500&types=atm&sensor=true&key=… after the nearbysearch
            // path; requests run one after another, one per radius.
            String url = "https://maps.googleapis.com/maps/api/place/nearbysearch/json?" + location + radius + type + sensor + key;
            // the API key is kept out of the log
            Log.d("urlllll", url.replace(key, "&key=***"));

            // URL fetch
            String data = "";
            InputStream inputStream = null;
            HttpURLConnection urlConnection = null;
            // A failure for one radius is logged and the loop goes on to the next, keeping places
            // already gathered.
            try {
                URL geturl = new URL(url);
                urlConnection = (HttpURLConnection) geturl.openConnection();
                urlConnection.connect();
                inputStream = urlConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer stringBuffer = new StringBuffer();
                String line = "";
                // readLine drops line breaks, so the body is joined into one line before JSON
                // parsing.
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuffer.append(line);
                }
                data = stringBuffer.toString();
                JSONObject resultObject = new JSONObject(data);
                // getJSONArray throws when the reply has no results array, which sends this radius
                // to the catch block.
                JSONArray jsonArray = resultObject.getJSONArray("results");
                if (jsonArray.length() == 0) {
                    // jsonArray.length == 0 when nothing found in respective radius
                    Log.d("jsonArray", "empty jsonArray");
                }else {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        JSONObject geometry = jsonObject.getJSONObject("geometry");
                        JSONObject location3 = geometry.getJSONObject("location");
                        // duplicate removing using place id
                        if (placeIds.contains(jsonObject.getString("place_id"))) {

                            Log.d("duplicate", jsonObject.getString("name"));
                        } else {
                            // Coordinates are turned back into strings to fit the all-string
                            // lists.
                            latitudes.add(String.valueOf(location3.getDouble("lat")));
                            longitudes.add(String.valueOf(location3.getDouble("lng")));
                            names.add(jsonObject.getString("name"));
                            vicinities.add(jsonObject.getString("vicinity"));
                            placeIds.add(jsonObject.getString("place_id"));
                        }
                    }
                }
                bufferedReader.close();
            } catch (Exception exc) {
                Log.d("Exception - reading url", exc.toString());
            } finally {
                try {
                    inputStream.close();
                    urlConnection.disconnect();
                } catch (Exception exc) {
                    Log.d("Google Place Read Task", exc.toString());
                }
            }
        }
        // The five sizes are joined with no separators, so five lists of 3 log as 33333.
        Log.d("places_idx", placeIds.size() + "" + latitudes.size() + longitudes.size() + names.size() + vicinities.size() );
        // This order fixes the indices callers read: 0 latitudes, 1 longitudes, 2 names, 3
        // vicinities, 4 place ids.
        results.add(latitudes);
        results.add(longitudes);
        results.add(names);
        results.add(vicinities);
        results.add(placeIds);

        return results;
    }

    protected void handleResults(List<List<String>> searchResults) {

        progress.dismiss();

        // Runs on the main thread; emptiness is judged by the latitude list alone.
        if (searchResults.get(0).size() > 0) {
            // delegate results via callback
            listener.onPlacesFound(searchResults);

            // The count is stored under "no" only when something is found, so after an empty
            // search the earlier count remains.
            SharedPreferences preferences = context.getSharedPreferences("no_of_places", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("no", searchResults.get(0).size());
            editor.commit();

        } else {
            // placeType is overwritten with display text, then its first letter is capitalized and
            // underscores become spaces: jewelry_store becomes jewellery_store and is shown as
            // "Jewellery store".
            placeType = new PlaceTypeMapper().toDisplayName(placeType);
            String capitalizedPlaceType = placeType.substring(0, 1).toUpperCase() + placeType.substring(1);
            String noResultFound;

            if (searchMode.equals("1")) {

                // The listener gets the display name, not the raw API type, for example "clubs"
                // for night_club.
                listener.expandSearch(placeType);
                noResultFound = "There is no " + capitalizedPlaceType.replace("_", " ") + " around You.\nTrying to look further";
            } else {

                // show search result not found message
                noResultFound = "There is no " + capitalizedPlaceType.replace("_", " ") + " around You.\nTry to find something else";
                new SnackbarHelper().showMessage(anchorView, noResultFound, context);
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The raw AsyncTask type makes the arguments Objects; execute must be given two Strings,
        // type then mode, or these casts fail.
        return fetchPlaces((String) params[0], (String) params[1]);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResults((List) result);
    }
}

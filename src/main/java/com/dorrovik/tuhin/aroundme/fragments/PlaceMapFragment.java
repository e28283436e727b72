/*
 * Shows a map with the user's last saved position and a chosen place, draws a driving route
 * between them and offers a button that hands the destination to an external maps viewer.
 * onCreateView reads the saved position from the "c_location" preferences and the place from its
 * arguments, adds a child SupportMapFragment and builds the Directions request URL. When the map
 * is ready, onMapReady picks a zoom from the distance, places both markers and starts
 * DirectionsTask. The task downloads the route off the main thread, then back on it shows the
 * travel time in a Snackbar and draws the decoded route line. The fields set in onCreateView are
 * the ones that onMapReady and the task read later.
 */
package com.dorrovik.tuhin.aroundme.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dorrovik.tuhin.aroundme.R;
import com.dorrovik.tuhin.aroundme.UrlFetcher;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceMapFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback {


    LatLng currentLocation,destination;
    double destLat,destLng;
    /**
     * Distance to the place in metres; here it is used only to choose the zoom level.
     */
    int distance;
    String placeName,vicinity,place_id;
    GoogleMap map;
    double currentLat = 0, currentLng = 0;
    CoordinatorLayout coordinatorLayout;
    /**
     * url_directions is written by buildDirectionsUrl, which appends key, so key must be loaded
     * before that call.
     */
    String url_directions, key;
    FloatingActionButton fab;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_result_map, container, false);
        coordinatorLayout = (CoordinatorLayout) v.findViewById(R.id.cl1);
        fab = (FloatingActionButton) v.findViewById(R.id.fla1);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInMaps();
            }
        });
        // Loaded before buildDirectionsUrl runs at the end of this method, since the request URL
        // includes it.
        key = getContext().getResources().getString(R.string.API_KEY);
        // The current position is stored as strings under "lat" and "lng"; both must be present
        // and numeric for parsing to succeed.
        SharedPreferences p = getContext().getSharedPreferences("c_location", Context.MODE_PRIVATE);
        currentLat= Double.valueOf(p.getString("lat",null));
        currentLng= Double.parseDouble(p.getString("lng",null));
        currentLocation = new LatLng(currentLat, currentLng);
        // The arguments must carry name, vicinity, lat and lng as strings, distance as an int, and
        // place_id.
        Bundle args = this.getArguments();
        placeName = args.getString("name");
        vicinity = args.getString("vicinity");
        destLat = Double.parseDouble(args.getString("lat"));
        destLng = Double.parseDouble(args.getString("lng"));
        distance = args.getInt("distance");
        place_id = args.getString("place_id");
        destination = new LatLng(destLat, destLng);
        SupportMapFragment mapFragment;
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        mapFragment = new SupportMapFragment();
        // The map lives in a child fragment inside R.id.map; getMapAsync calls onMapReady once
        // that map exists.
        fragmentTransaction.add(R.id.map, mapFragment);
        fragmentTransaction.commit();
        mapFragment.getMapAsync(this);
        url_directions = buildDirectionsUrl(currentLat, currentLng, destLat, destLng);
        return v;
    }

    /**
     * Builds a Directions web service request for driving routes with alternatives, stores it in
     * url_directions and also returns it. Coordinates use Double's string form, e.g.
     * origin=51.5,-0.12.
     */
    public String buildDirectionsUrl(double originLat, double originLng, double destinationLat, double destinationLng) {
        String k = "&key="+key;
        url_directions = "https://maps.googleapis.com/maps/api/directions/json?" +
                "origin=" + originLat + "," + originLng +
                "&" +
                "destination=" + destinationLat + "," + destinationLng +
                "&sensor=false&mode=driving&alternatives=true" + k;

        return url_directions;
    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Pick a zoom level from the distance to the place
        float z = 11f;
        // Closer places get a tighter zoom: under 150 m gives 17, and each band up to 3000 m drops
        // one level. For example, 500 m falls in the 300–699 band and gives 15, while 3000 m or
        // more keeps 11.
        if(distance < 150){
            z = 17f;
        }
        else if(distance >= 150 && distance < 300){
            z = 16f;
        }
        else if (distance >= 300 && distance < 700){
            z = 15f;
        }
        else if (distance >= 700 && distance < 1000){
            z = 14f;
        }
        else if (distance >= 1000 && distance < 2000){
            z = 13f;
        }
        else if(distance >= 2000 && distance < 3000){
            z = 12f;
        }

        // Kept in a field because DirectionsTask draws the route on it later.
        map = googleMap;
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // The camera first centres on the place at the chosen zoom, then animates to the current
        // position; newLatLng keeps that zoom.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(destination,z));
        Marker m1 = googleMap.addMarker(new MarkerOptions().position(destination).title(placeName));
        googleMap.addMarker(new MarkerOptions().position(currentLocation));
        googleMap.animateCamera(CameraUpdateFactory.newLatLng(currentLocation));
        // Hue 30 tints the place marker orange so it stands apart from the default
        // current-position marker.
        m1.setIcon(BitmapDescriptorFactory.defaultMarker(30.0F));
        m1.showInfoWindow();
        // Started only after map is assigned, because drawRoute adds the route line to map.
        new DirectionsTask(url_directions).execute();
    }
    /**
     * Opens a view intent for a maps URL with the destination as daddr, leaving the route to
     * whichever app handles it; a long toast is shown first.
     */
    public void openInMaps() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://maps.google.com/maps?&daddr=" + destLat + "," + destLng));
        Toast.makeText(getContext(),"Redirecting to google Map\nDeveloped by : Sam Rivers",Toast.LENGTH_LONG).show();
        startActivity(intent);
    }

    /**
     * The network fetch runs in doInBackground; JSON parsing and drawing run in onPostExecute on
     * the main thread, where map and the Snackbar may be touched.
     */
    private class DirectionsTask extends AsyncTask<Void, Void, String> {
        String url;

        DirectionsTask(String url) {
            this.url = url;
        }
        // Decodes an encoded polyline string into coordinates
        private List<LatLng> decodePolyline(String encoded) {
            List<LatLng> polyline = new ArrayList<LatLng>();

            // Follows the encoded polyline format. Each value is split into 5-bit chunks, each
            // stored as a character offset by 63, with bit 0x20 set on every chunk but the last.
            // The values are deltas in units of 1e-5 degrees, so lat and lng accumulate across
            // points.
            int index = 0, len = encoded.length();
            int lat = 0, lng = 0;

            while (index < len) {
                int shift = 0, result = 0;
                while (true) {
                    // Chunks arrive low bits first, so each one is shifted five bits higher than
                    // the one before.
                    int b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                    if (b < 0x20) {
                        break;
                    }
                }
                // Undoes the sign folding: an odd result is negative, e.g. 3 gives ~1 = -2, while
                // 4 gives 2.
                int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
                lat += dlat;

                shift = 0;
                result = 0;
                while (true) {
                    int b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                    if (b < 0x20) {
                        break;
                    }
                }
                int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
                lng += dlng;

                // Dividing by 1E5 restores degrees, e.g. an accumulated 3850000 becomes 38.5.
                LatLng p = new LatLng((((double) lat / 1E5)), (((double) lng / 1E5)));
                polyline.add(p);
            }
            return polyline;
        }
        @Override
        protected String doInBackground(Void... params) {
            // Fetch the directions JSON for the route
            UrlFetcher fetcher = new UrlFetcher();
            // Runs on a worker thread; a null result makes onPostExecute skip drawing.
            String json = fetcher.fetchUrl(url);
            return json;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            if (json != null) {
                drawRoute(json);
            }
        }
        /**
         * Uses only the first route and its first leg, even though alternatives are requested. An
         * empty routes array or a missing key throws JSONException, which is caught, so the map is
         * left without a route and, if the failure comes early enough, without a time.
         */
        public void drawRoute(String json) {

            try {
                JSONObject obj = new JSONObject(json);
                JSONArray routes = obj.getJSONArray("routes");
                JSONObject route = routes.getJSONObject(0);
                JSONArray legs = route.getJSONArray("legs");
                JSONObject leg = legs.getJSONObject(0);
                JSONObject duration = leg.getJSONObject("duration");
                String durationText = duration.getString("text");
                // Indefinite, so the travel time stays on screen until the Snackbar is dismissed
                // or replaced.
                Snackbar.make(coordinatorLayout,"Estimated Time to Reach : "+durationText,Snackbar.LENGTH_INDEFINITE).show();
                // Get encoded polyline
                JSONObject polyline = route.getJSONObject("overview_polyline");
                String points = polyline.getString("points");
                // Decode the polyline into a list of LatLng objects
                List<LatLng> coordinates = decodePolyline(points);
                // Build the route polyline
                PolylineOptions polylineOptions = new PolylineOptions()
                        .addAll(coordinates)
                        .width(10.0F)
                        .color(Color.parseColor("#009C68"))
                        .geodesic(true);

                // Add polyline on the map
                map.addPolyline(polylineOptions);
            } catch (JSONException e) {
            }
        }

    }


}

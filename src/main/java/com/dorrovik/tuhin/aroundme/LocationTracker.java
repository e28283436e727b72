/*
 * Nothing runs until the calls come in order: the constructor only builds the request and the
 * client, startTracking connects, onConnected reads the last fix and then subscribes this object
 * to updates, and stopTracking disconnects. Updates use high accuracy, every 10 seconds, but no
 * more often than every 2 seconds. The latitude and longitude fields hold only the last known fix;
 * later updates are written only to the preferences.
 */
package com.dorrovik.tuhin.aroundme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

/**
 * Gets a last known fix, then each update, through Play services and stores it in "c_location" for
 * NearbyPlacesTask.
 */
public class LocationTracker implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    double latitude;
    double longitude;
    LocationRequest locationRequest;
    GoogleApiClient apiClient;
    FusedLocationProviderApi locationApi;
    /**
     * Milliseconds; 10000 is the desired update period and 2000 below is the shortest gap accepted
     * between updates.
     */
    private long updateInterval = 10000;
    private long fastestInterval = 2000;
    private Context context;


    public LocationTracker(Context context) {

        this.context = context;

        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(updateInterval);
        locationRequest.setFastestInterval(fastestInterval);
        locationApi = LocationServices.FusedLocationApi;

        // google api client initialization
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(context)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }


    public void startTracking() {
        if (apiClient != null) {
            apiClient.connect();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {


        Location current_loc = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        if(current_loc != null){
            Log.d("DEBUG", "current location: " + current_loc.toString());
            latitude = current_loc.getLatitude();
            longitude = current_loc.getLongitude();

            // Passing the last fix through onLocationChanged stores it at once, so a search can
            // run before the first update arrives.
            onLocationChanged(current_loc);
        }
        // Updates are requested even without a last fix; onLocationChanged stores each one.
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // SharedPreferences has no double type, so coordinates go in as strings; commit writes
        // synchronously, so the values are saved before this returns.
        SharedPreferences.Editor editor = context.getSharedPreferences("c_location", Context.MODE_PRIVATE).edit();
        editor.putString("lat", String.valueOf(location.getLatitude()));
        editor.putString("lng", String.valueOf(location.getLongitude()));
        editor.commit();
    }

    public void stopTracking() {
        apiClient.disconnect();
    }

    @SuppressLint("MissingPermission")
    protected void startLocationUpdates() {
        // The request is rebuilt with the same settings the constructor used, replacing the field.
        locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(updateInterval)
                .setFastestInterval(fastestInterval);

        // The annotation only silences the lint check; the location permission must already be
        // granted when this runs.
        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
    }
}

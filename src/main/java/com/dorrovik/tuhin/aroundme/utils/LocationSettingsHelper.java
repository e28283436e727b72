/*
 * Asks the user to turn location on when GPS is off. enableGpsIfOff checks the GPS provider, and
 * if it is disabled, requestLocationSettings builds and connects a GoogleApiClient and checks the
 * settings needed for high-accuracy updates. When a resolution is required, it starts the system
 * dialog on the given activity. The client is kept in a field and built only once, so each helper
 * instance makes at most one settings request.
 */
package com.dorrovik.tuhin.aroundme.utils;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.LocationManager;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

public class LocationSettingsHelper
{

    Context context;
    private GoogleApiClient apiClient;


    public LocationSettingsHelper(Context context)
    {

            this.context=context;
    }
    private void requestLocationSettings(Context context, final Activity activity, GoogleApiClient.ConnectionCallbacks listener, GoogleApiClient.OnConnectionFailedListener connectionFailedListener)
    {
        if (apiClient == null)
        {
    apiClient = new GoogleApiClient.Builder(context).
            addApi(LocationServices.API).
            addConnectionCallbacks(listener).
            addOnConnectionFailedListener(connectionFailedListener).
            build();
    apiClient.connect();
    // High accuracy, a 30 s interval and a 5 s fastest interval define which settings the check
    // asks for; no updates are requested here.
    final LocationRequest locationRequest=LocationRequest.create();
    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    locationRequest.setInterval(30000L);
    locationRequest.setFastestInterval(5000L);
    final LocationSettingsRequest.Builder builder=new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
    // setAlwaysShow(true) asks for the dialog to appear without a never option.
    builder.setAlwaysShow(true);

        final com.google.android.gms.common.api.PendingResult<LocationSettingsResult> result=
                LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build());

        result.setResultCallback(new com.google.android.gms.common.api.ResultCallback<LocationSettingsResult>()
        {
    @Override
    public void onResult(LocationSettingsResult result)
    {
        final Status status = result.getStatus();
        // The check is done, so the client is let go.
        apiClient.disconnect();
        switch(status.getStatusCode())
        {
            // resolution required: ask the user to turn the location settings on
            case 6:
                try
                {
                    // The activity receives the user's answer in onActivityResult under request
                    // code 199; any other status code falls through the switch and nothing
                    // happens.
                    status.startResolutionForResult(activity, 199);
                }
                catch (IntentSender.SendIntentException e)
                {
                    // Ignore the error.
                }
                break;



        }
    }
});
        }

}
/**
 * Returns true only when GPS is off and no client existed yet, that is, when a new settings check
 * is started; it returns false when GPS is on or this helper has already made its request.
 */
public boolean enableGpsIfOff(Context context, Activity activity, GoogleApiClient.ConnectionCallbacks listener, GoogleApiClient.OnConnectionFailedListener connectionFailedListener)
{
        boolean status=false;

        LocationManager manager = (LocationManager) context.getSystemService( Context.LOCATION_SERVICE );

        if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {

        status=apiClient==null;
        requestLocationSettings(context,activity,listener,connectionFailedListener);
        }
        return status;
        }
        }

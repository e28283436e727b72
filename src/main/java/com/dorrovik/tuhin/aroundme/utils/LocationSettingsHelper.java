package com.dorrovik.tuhin.aroundme.utils;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.LocationManager;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.c;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.g;
import com.google.android.gms.location.h;
import com.google.android.gms.location.i;

/**
 * Starts a one-time location settings check and asks the user to turn location on when the check
 * calls for it.
 */
public class LocationSettingsHelper
{

    Context context;
    private c apiClient;


    public LocationSettingsHelper(Context context)
    {

            this.context=context;
    }
    /**
     * The client is built only when apiClient is null, so on a given helper instance the settings
     * check runs at most once. Later calls do nothing.
     */
    private void requestLocationSettings(Context context, final Activity activity, c.b listener, c.c_2 connectionFailedListener)
    {
        if (apiClient == null)
        {
    apiClient = new c.a(context).
            a(g.a).
            a(listener).
            a(connectionFailedListener).
            b();
    // The client connects first so the settings check below has a client to run on.
    apiClient.b();
    final LocationRequest locationRequest=LocationRequest.a();
    locationRequest.a(100);
    locationRequest.a(30000L);
    locationRequest.b(5000L);
    final h.a builder=new h.a().a(locationRequest);
    // The request's built settings go straight into the check call below, so changes to the
    // request must come before that call.
    builder.a(true);

        final com.google.android.gms.common.api.d<i> result=
                g.d.a(apiClient, builder.a());

        result.a(new com.google.android.gms.common.api.g<i>()
        {
    @Override
    public void a(i result)
    {
        final Status status = result.a();
        // Only status code 6 is acted on. Any other result is dropped without telling the caller.
        switch(status.f())
        {
            // resolution required: ask the user to turn the location settings on
            case 6:
                try
                {
                    // The 199 request code comes back in the activity's result callback. That
                    // callback must match 199 to know the answer came from this prompt.
                    status.a(activity, 199);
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
 * Returns true only when the GPS provider was off and the settings request was started. It does
 * not mean location is on now, because the user's answer arrives later.
 */
public boolean enableGpsIfOff(Context context, Activity activity, c.b listener, c.c_2 connectionFailedListener)
{
        boolean status=false;

        LocationManager manager = (LocationManager) context.getSystemService( Context.LOCATION_SERVICE );

        if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {

        requestLocationSettings(context,activity,listener,connectionFailedListener);
        status=true;
        }
        return status;
        }
        }

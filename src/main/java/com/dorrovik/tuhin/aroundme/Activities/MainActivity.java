/*
 * Hosts the app's fragment screens in R.id.mainFrame, starting with a CategoriesFragment, and
 * handles the work around them: requesting six runtime permissions, prompting for GPS and running
 * an options menu. The theme and distance-unit dialogs write to the "theme" and "distance_unit"
 * shared preferences and then call refreshCurrentFragment. That method detaches and reattaches the
 * visible list fragment, which rebuilds its view so it picks up the new value. On the categories
 * screen, Back leads to a double-press exit with a 3000 ms window instead of popping the back
 * stack. A cancelled result for request code 199 closes the activity.
 */
package com.dorrovik.tuhin.aroundme.Activities;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.dorrovik.tuhin.aroundme.R;
import com.dorrovik.tuhin.aroundme.fragments.CategoriesFragment;
import com.dorrovik.tuhin.aroundme.fragments.PlaceDetailsFragment;
import com.dorrovik.tuhin.aroundme.fragments.PlaceListFragment;
import com.dorrovik.tuhin.aroundme.fragments.ResultDetailsFragment;
import com.dorrovik.tuhin.aroundme.fragments.SubCategoriesFragment;
import com.dorrovik.tuhin.aroundme.utils.LocationSettingsHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Implements the Google API client connection and failure callbacks; the three handlers are empty,
 * so connection events change nothing here.
 */
public class MainActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener
{

    /**
     * Style name read from the "theme" preferences in onCreate; null when no "style" key exists,
     * which SplashScreen normally prevents by writing "vibrant" first.
     */
    String currentStyle;
    /**
     * Stays true for 3000 ms after a first Back on the categories screen; a second press inside
     * that window exits.
     */
    private Boolean backPressedOnce=false;//to handle double back press exit
    SharedPreferences themePrefs;



    //a collection of methods to check whether all necessary permissions have been granted
    public void checkPermissions(Activity activity)
    {
        // Each check returns PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1).
        int INTERNET = ContextCompat.checkSelfPermission(activity, Manifest.permission.INTERNET);
        int COARSE_LOCATION = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
        int PHONE_CALLS = ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE);
        int FINE_LOCATION = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        int NETWORK_STATUS = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_NETWORK_STATE);
        int WRITE_STORAGE = ContextCompat.checkSelfPermission(activity,Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Because granted is 0 and denied is -1, the sum of the six results is 0 only when every
        // one is granted; for example, two denials give -2, and the code asks for all six again.
        if (INTERNET +COARSE_LOCATION + PHONE_CALLS + FINE_LOCATION + NETWORK_STATUS+WRITE_STORAGE!= PackageManager.PERMISSION_GRANTED)
        {
            // Should we show an explanation?
            if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.INTERNET) || android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION) || android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CALL_PHONE) || android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION) || android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_NETWORK_STATE)||android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                // Ask the user to grant the permissions and request them again on demand

                Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Please Grant Permissions", Snackbar.LENGTH_INDEFINITE)
                        .setAction("ENABLE", new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                // Request code 20 routes the answer to the case 20 branch of
                                // onRequestPermissionsResult, and the array order puts INTERNET
                                // and ACCESS_COARSE_LOCATION first, which that branch relies on.
                                android.support.v4.app.ActivityCompat.requestPermissions(activity,
                                        new String[]
                                                {
                                                        Manifest.permission.INTERNET,
                                                        Manifest.permission.ACCESS_COARSE_LOCATION,
                                                        Manifest.permission.ACCESS_FINE_LOCATION,
                                                        Manifest.permission.ACCESS_NETWORK_STATE,
                                                        Manifest.permission.CALL_PHONE,
                                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                                }, 20);
                            }
                        });
                // With LENGTH_INDEFINITE the prompt stays on screen until the user acts on it or
                // it is dismissed.
                snackbar.show();
            }
            else
            {
                //no explanation needed, request the permissions directly
                android.support.v4.app.ActivityCompat.requestPermissions(activity,
                        new String[]
                                {
                                        Manifest.permission.INTERNET,
                                        Manifest.permission.ACCESS_COARSE_LOCATION,
                                        Manifest.permission.ACCESS_FINE_LOCATION,
                                        Manifest.permission.ACCESS_NETWORK_STATE,
                                        Manifest.permission.CALL_PHONE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                }, 20);
            }
        }

    }

    //method to intercept android permission grant event
    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults)
    {
        // Only request code 20, sent by checkPermissions, is handled; any other code passes
        // through with no action.
        switch(requestCode)
        {
            //in case INTERNET & ACCESS_COARSE_LOCATION are granted
            case 20:
                // Only the first two results are checked, INTERNET and ACCESS_COARSE_LOCATION by
                // the request order, and their sum is 0 only when both are granted. An empty
                // result array goes straight to the settings prompt.
                if(grantResults.length > 0 && grantResults[0]+grantResults[1] == PackageManager.PERMISSION_GRANTED)
                {
                    break;
                }
                else
                {
                    //if permissions were denied before, let user know he can enable them to avail app services
                    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Enable Permissions from settings", Snackbar.LENGTH_INDEFINITE)
                            .setAction("ENABLE", new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    // The package: URI opens this app's own details page in system
                                    // settings, where the user can switch denied permissions on.
                                    intent.setData(Uri.parse("package:" + getPackageName()));
                                    // These three flags open settings as a separate task that
                                    // keeps no history entry and stays out of the recents list.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    startActivity(intent);
                                }
                            });
                    snackbar.show();

                }
        }
    }

    //Google API client connection callback
    @Override
    public void onConnected(Bundle bundle)
    {

    }

    //Google API client connection callback
    @Override
    public void onConnectionSuspended(int i)
    {

    }

    //Google API client connection callback
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {

    }
    //passes the text on to the action bar
    public void showMessage(String s)
    {


        getSupportActionBar().setTitle(s);
    }

    //method that obtains a reference to current active fragment and detaches and reattaches it so it gets redrawn
    public void refreshCurrentFragment()
    {
        //get current active fragment
        Fragment substituteFrag=getSupportFragmentManager().findFragmentById(R.id.mainFrame);

        //detach and reattach the fragment in the main frame
        if(substituteFrag instanceof CategoriesFragment || substituteFrag instanceof SubCategoriesFragment || substituteFrag instanceof PlaceListFragment)
            getSupportFragmentManager().beginTransaction().detach(substituteFrag).attach(substituteFrag).commit();

        //for result details tab instance
        else if (substituteFrag instanceof ResultDetailsFragment)
        {
            //get reference of current active fragment in result details tab
            PlaceDetailsFragment currentTabFragment=(PlaceDetailsFragment)getSupportFragmentManager().findFragmentById(R.id.ll2);

            // For the result-details screen, the active tab fragment is looked up in R.id.ll2 and
            // cast to PlaceDetailsFragment, so that container must hold one or nothing; this
            // branch writes a log line when it is visible and reattaches nothing.
            if(currentTabFragment!=null && currentTabFragment.isVisible())
            {
                Log.d("instanceeee","ResultDetailsFragment");
            }
        }
    }


    /**
     * Called from onBackPressed on the categories screen. The first call shows a toast, sets
     * backPressedOnce and posts a reset for 3000 ms later. A second call inside that window
     * finishes the activity, shows the home screen and ends the process. For example, presses at 0
     * s and 2 s exit, while presses at 0 s and 4 s each only show the toast.
     */
    public void exitApp()
    {
        //double back press exit request
        if(backPressedOnce)
        {
            finish();
            // The home intent brings the launcher forward, so the user lands on the home screen
            // before the process ends.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();

            // System.exit ends the whole process, so no other activity of this app remains after
            // the exit.
            System.exit(0);
        }


        else
            {
            Toast.makeText(this, "Press Back again to Exit.", Toast.LENGTH_SHORT).show();
            backPressedOnce = true;
            //back press reset timer
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run() {
                    // Runs on the main thread 3000 ms after the first press and closes the window,
                    // so a later press starts over with the toast.
                    backPressedOnce=false;
                }
            }, 3000);
        }
    }

    /**
     * Opens this app's store page through the market: scheme. If no installed app handles that
     * scheme, startActivity throws ActivityNotFoundException and the same page opens as a web URL
     * instead. The flags open the store as a separate document task that keeps no history entry.
     */
    public void rateApp()
    {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try
        {
            startActivity(goToMarket);
        }
        catch (ActivityNotFoundException e)
        {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Unmatched request codes are ignored, and the inner switch has only the cancel case, so any
     * other result for 199 also does nothing here.
     */
    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data)
    {
        switch(requestCode)
        {
            //if user says no gps
            case 199:
                // Declining the GPS prompt closes this activity. Any other result leaves it
                // running.
                switch(resultCode)
                {
                    case Activity.RESULT_CANCELED:
                        finish();
                }
        }
    }


    /**
     * On the categories screen Back goes to exitApp rather than to super.onBackPressed, which
     * would pop the transaction that onCreate added to the back stack and leave mainFrame empty.
     * On other screens the default handling pops the fragment back stack while it has entries.
     */
    @Override
    public void onBackPressed()
    {
        //if user attempts to back in initial category screen
        if(getSupportFragmentManager().findFragmentById(R.id.mainFrame) instanceof CategoriesFragment)
            exitApp();

        //if user attempts to back at any other screen
        else
            super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Applies the fadein and fadeout animations to the transition into this activity.
        overridePendingTransition(R.anim.fadein,R.anim.fadeout);

        themePrefs=getSharedPreferences("theme",Context.MODE_PRIVATE);
        currentStyle=themePrefs.getString("style",null);


        //ask for any missing permissions
        checkPermissions(this);
        //direct user to GPS settings on startup
        LocationSettingsHelper locationSettingsHelper=new LocationSettingsHelper(getApplicationContext());
        // Permissions are requested first, then the GPS check runs, and both happen before the
        // first fragment is added.
        locationSettingsHelper.enableGpsIfOff(getApplicationContext(),this,this,this);

        //set initial category fragment; a recreated activity gets its fragments back from the saved state
        if(savedInstanceState==null)
        getSupportFragmentManager().beginTransaction().add(R.id.mainFrame, new CategoriesFragment(),"MainCategoriesFragment").addToBackStack(null).commit();

    }

    //display action bar and menu option button
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        // Returning true makes the inflated home menu appear.
        return true;
    }

    /**
     * Each of the three menu ids builds an AlertDialog from an inflated layout and returns true to
     * mark the click as handled; any other id goes to the superclass. The dialogs store their
     * choice with commit, which writes synchronously, before calling refreshCurrentFragment, so
     * the recreated fragment reads the new value.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle action bar item clicks here.


        int id=item.getItemId();
        boolean flag;



        if(id==R.id.action_settings)
        {
            //inflate customized alert dialog
            LayoutInflater li=LayoutInflater.from(this);
            final View v=li.inflate(R.layout.prompt,null);
            final android.support.v7.app.AlertDialog.Builder builder=new android.support.v7.app.AlertDialog.Builder(this);
            // The dialog is created before its view is attached; setView is called on the dialog
            // itself before show.
            final android.support.v7.app.AlertDialog dialog=builder.create();

            // The transparent window background lets the layout's own drawable show in place of
            // the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            SharedPreferences prefs=getSharedPreferences("theme",Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor=prefs.edit();

            // In the prompt layout, b1 stores "vibrant" and b2 stores "classic", so the cancel
            // button also records a choice rather than only closing.
            Button ok=(Button)v.findViewById(R.id.b1);
            Button cancel=(Button)v.findViewById(R.id.b2);
            ok.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    editor.putString("style","vibrant");
                    editor.commit();
                    refreshCurrentFragment();//so that new color can get applied
                    dialog.dismiss();
                }
            });

            cancel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    editor.putString("style","classic");
                    editor.commit();
                    refreshCurrentFragment();//so that new color can get applied
                    dialog.dismiss();
                }
            });

            dialog.setView(v);
            dialog.show();
            flag= true;
        }
        else if(id==R.id.action_settings2)
        {
            //inflate customized alert dialog
            LayoutInflater li=LayoutInflater.from(this);
            final View v=li.inflate(R.layout.prompt_info,null);
            final android.support.v7.app.AlertDialog.Builder builder=new android.support.v7.app.AlertDialog.Builder(this);
            final android.support.v7.app.AlertDialog dialog=builder.create();

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            Button ok=(Button)v.findViewById(R.id.b1);
            ViewFlipper viewFlipper=(ViewFlipper)v.findViewById(R.id.vf);
            // The flipper advances every 1500 ms, sliding the new child in from the left and the
            // old one out to the right.
            viewFlipper.setFlipInterval(1500);
            Animation inAnim=AnimationUtils.loadAnimation(this,android.R.anim.slide_in_left);
            Animation outAnim=AnimationUtils.loadAnimation(this,android.R.anim.slide_out_right);
            viewFlipper.setInAnimation(inAnim);
            viewFlipper.setOutAnimation(outAnim);
            viewFlipper.startFlipping();
            ok.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {

                    // Opens the store page through rateApp, with its web fallback, and then closes
                    // the dialog.
                    rateApp();
                    dialog.dismiss();
                }
            });

            dialog.setView(v);
            dialog.show();
            flag= true;
        }

        else if(id==R.id.action_settings3)
        {
            //inflate customized alert dialog
            LayoutInflater li=LayoutInflater.from(this);
            // Reuses the theme prompt layout; the text and both buttons are relabelled below for
            // the distance choice.
            final View v=li.inflate(R.layout.prompt,null);
            final android.support.v7.app.AlertDialog.Builder builder=new android.support.v7.app.AlertDialog.Builder(this);
            final android.support.v7.app.AlertDialog dialog=builder.create();

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            // The unit choice lives in its own "distance_unit" file under the key "unit", apart
            // from the theme.
            SharedPreferences prefs=getSharedPreferences("distance_unit",Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor=prefs.edit();
            TextView tv=(TextView)v.findViewById(R.id.tv);
            Button ok=(Button)v.findViewById(R.id.b1);
            Button cancel=(Button)v.findViewById(R.id.b2);


            tv.setText("Change Distance Unit?");
            ok.setText("Kilometer / Meter");
            cancel.setText("Mile / Yard");

            ok.setBackgroundResource(R.drawable.button_background);
            cancel.setBackgroundResource(R.drawable.button_background);

            ok.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The Kilometer / Meter button stores "km".
                    editor.putString("unit","km");
                    editor.commit();
                    refreshCurrentFragment();//so that new unit can get applied
                    dialog.dismiss();
                }
            });

            cancel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The Mile / Yard button stores "m", so code reading "unit" sees "m" for that
                    // option.
                    editor.putString("unit","m");
                    editor.commit();
                    refreshCurrentFragment();//so that new unit can get applied
                    dialog.dismiss();
                }
            });



            dialog.setView(v);
            dialog.show();
            flag= true;
        }
        else
            flag=super.onOptionsItemSelected(item);

        // True for the three handled ids, otherwise whatever the superclass returned.
        return flag;
    }
}

/*
 * Shown when there is no network connection. It checks connectivity every 5000 ms through a
 * Runnable on a main-thread Handler and replays a staggered fade-in of eleven text views on each
 * try. A non-null host lookup from ConnectivityChecker stops the polling and hands control to
 * SplashScreen. The retrying flag and removeCallbacks together end the loop, and onDestroy drops
 * any pending run. Back and the exit button share a double-press exit with a 3000 ms window.
 */
package com.dorrovik.tuhin.aroundme.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrovik.tuhin.aroundme.R;
import com.dorrovik.tuhin.aroundme.utils.ConnectivityChecker;

public class NoConnectivityActivity extends AppCompatActivity
{
    /**
     * Stays true for 3000 ms after the first exit request; a second request in that window ends
     * the app.
     */
    private Boolean exitPending=false;
    /**
     * Checked at the start of each run; once it is false, a pending run does nothing and the loop
     * ends.
     */
    private boolean retrying=true;
    TextView statusText;
    /**
     * Created in onCreate and carries the polling Runnable, so it must exist before stopRetrying
     * is called.
     */
    Handler handler;




    /**
     * Shared by Back and the exit button, which differ only in the toast text s. The first call
     * shows the toast and sets exitPending for 3000 ms. A second call inside that window finishes
     * the activity, shows the home screen and ends the process with System.exit(0).
     */
    public void handleExitPress(String s)
    {
        //double back press exit request
        if(exitPending)
        {
            finish();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();

            System.exit(0);
        }


        else
        {
            Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
            exitPending = true;
            //back press reset timer
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run() {
                    exitPending=false;
                }
            }, 3000);
        }
    }

    public void exit(View view)
    {
        handleExitPress("Press the button again to exit");
    }

    /**
     * Each run checks the connection, replays the fade-in and posts itself again 5000 ms later.
     * When the check succeeds, stopRetrying clears retrying before this run posts itself again, so
     * that next run, if it fires, finds retrying false and stops.
     */
    private Runnable connectivityChecker=new Runnable()
    {
        @Override
        public void run()
        {
            //do this until the user gets a connection
            if (retrying)
            {
                checkConnection();
                animateMessages();
                handler.postDelayed(this, 5000);
            }

        }
    };

    void startRetrying()
    {
        retrying=true;
    }

    /**
     * removeCallbacks drops only runs still waiting in the queue; a run already in progress
     * completes.
     */
    void stopRetrying()
    {

        retrying=false;
        handler.removeCallbacks(connectivityChecker);
    }

    public void checkConnection()
    {
        //check for connectivity, if available then go back to the splash screen
        ConnectivityChecker conCheck=new ConnectivityChecker(getApplicationContext());

        // A non-null lookup result counts as connected; null keeps the polling going.
        if(conCheck.resolveGoogleHost()!=null)
        {
            //stop retrying and go
            stopRetrying();
            // SplashScreen then leads on to MainActivity after its own 2000 ms delay; this screen is
            // done.
            startActivity(new Intent(getApplicationContext(),SplashScreen.class));
            finish();
        }
        else
            startRetrying();
    }

    /**
     * Eleven fades from opacity 0 to 1, each lasting 200 ms, with start offsets 200 ms apart: tv1
     * fades in over 0–200 ms and tv11 over 2000–2200 ms. The sequence ends well inside the 5000 ms
     * polling period, and setFillAfter keeps each view opaque until the next run starts it again
     * from 0.
     */
    public void animateMessages()
    {

        //declare animations
        AlphaAnimation a1=new AlphaAnimation(0,1);
        AlphaAnimation a2=new AlphaAnimation(0,1);
        AlphaAnimation a3=new AlphaAnimation(0,1);
        AlphaAnimation a4=new AlphaAnimation(0,1);
        AlphaAnimation a5=new AlphaAnimation(0,1);
        AlphaAnimation a6=new AlphaAnimation(0,1);
        AlphaAnimation a7=new AlphaAnimation(0,1);
        AlphaAnimation a8=new AlphaAnimation(0,1);
        AlphaAnimation a9=new AlphaAnimation(0,1);
        AlphaAnimation a10=new AlphaAnimation(0,1);
        AlphaAnimation a11=new AlphaAnimation(0,1);


        //find textviews
        TextView tv1=(TextView) findViewById(R.id.tv1);
        TextView tv2=(TextView)findViewById(R.id.tv2);
        TextView tv3=(TextView)findViewById(R.id.tv3);
        TextView tv4=(TextView)findViewById(R.id.tv4);
        TextView tv5=(TextView)findViewById(R.id.tv5);
        TextView tv6=(TextView)findViewById(R.id.tv6);
        TextView tv7=(TextView)findViewById(R.id.tv7);
        TextView tv8=(TextView)findViewById(R.id.tv8);
        TextView tv9=(TextView)findViewById(R.id.tv9);
        TextView tv10=(TextView)findViewById(R.id.tv10);
        TextView tv11=(TextView)findViewById(R.id.tv11);

        //set animations on them
        tv1.startAnimation(a1);
        tv2.startAnimation(a2);
        tv3.startAnimation(a3);
        tv4.startAnimation(a4);
        tv5.startAnimation(a5);
        tv6.startAnimation(a6);
        tv7.startAnimation(a7);
        tv8.startAnimation(a8);
        tv9.startAnimation(a9);
        tv10.startAnimation(a10);
        tv11.startAnimation(a11);

        a1.setDuration(200);
        a1.setStartOffset(0);
        a1.setFillAfter(true);
        a2.setDuration(200);
        a2.setStartOffset(200);
        a2.setFillAfter(true);
        a3.setDuration(200);
        a3.setStartOffset(400);
        a3.setFillAfter(true);
        a4.setDuration(200);
        a4.setStartOffset(600);
        a4.setFillAfter(true);
        a5.setDuration(200);
        a5.setStartOffset(800);
        a5.setFillAfter(true);
        a6.setDuration(200);
        a6.setStartOffset(1000);
        a6.setFillAfter(true);
        a7.setDuration(200);
        a7.setStartOffset(1200);
        a7.setFillAfter(true);
        a8.setDuration(200);
        a8.setStartOffset(1400);
        a8.setFillAfter(true);
        a9.setDuration(200);
        a9.setStartOffset(1600);
        a9.setFillAfter(true);
        a10.setDuration(200);
        a10.setStartOffset(1800);
        a10.setFillAfter(true);
        a11.setDuration(200);
        a11.setStartOffset(2000);
        a11.setFillAfter(true);
    }

    @Override
    public void onBackPressed()
    {
        handleExitPress("Press the back button again to exit");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_connectivity);
        statusText=(TextView)findViewById(R.id.tv);
        handler=new Handler();
        // post runs the first check on the next pass of the main message loop, after onCreate
        // returns.
        handler.post(connectivityChecker);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Removes any queued run so polling stops once the activity is gone.
        handler.removeCallbacks(connectivityChecker);
    }



}

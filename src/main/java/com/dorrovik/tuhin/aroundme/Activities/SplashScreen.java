/*
 * Shows a full-screen opening layout whose text views fade in one after another. It makes sure the
 * "theme" preferences hold a "style" value, defaulting to "vibrant", and after 2000 ms opens
 * MainActivity and finishes.
 */
package com.dorrovik.tuhin.aroundme.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.dorrovik.tuhin.aroundme.R;

public class SplashScreen extends AppCompatActivity
{

    /**
     * Eight text views, tv1 to tv8, fade from opacity 0 to 1 for 200 ms each, with start offsets
     * 200 ms apart: tv1 runs over 0–200 ms and tv8 over 1400–1600 ms, so all are shown before the
     * 2000 ms handoff. setFillAfter keeps each view visible after its fade.
     */
    public void animateLogoViews()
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


        //set animations on them
        tv1.startAnimation(a1);
        tv2.startAnimation(a2);
        tv3.startAnimation(a3);
        tv4.startAnimation(a4);
        tv5.startAnimation(a5);
        tv6.startAnimation(a6);
        tv7.startAnimation(a7);
        tv8.startAnimation(a8);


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
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so the window setup comes
        // before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                ,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();


        setContentView(R.layout.activity_splash_screen);
        animateLogoViews();

        SharedPreferences sharedPreferences =getSharedPreferences("theme",Context.MODE_PRIVATE);
        // The default is written only when the key is absent, so a theme picked later in
        // MainActivity's menu survives the next launch; commit stores it before MainActivity reads
        // it in its onCreate.
        if(!sharedPreferences.contains("style"))
        {
            SharedPreferences.Editor editor=sharedPreferences.edit();
            editor.putString("style","vibrant");
            editor.commit();
        }

        // The 2000 ms delay lets the 1600 ms fade sequence finish before the switch.
        Handler handler=new Handler();
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // Nothing opens once the user has closed this screen, and it is finished once
                // MainActivity opens, so Back does not return to it.
                if(!isFinishing())
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }
        }, 2000);
    }

}

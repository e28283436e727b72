/*
 * Plays the platform's slide-in-from-left animation on a view, shortened to 250 milliseconds,
 * loading a new Animation object on each call.
 */
package com.dorrovik.tuhin.aroundme;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AnimationHelper {
    private static int lastPosition = -1;
    // for slide in animation
    public static void slideIn(Context context, View view) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            animation.setDuration(250);
            view.startAnimation(animation);
    }
}

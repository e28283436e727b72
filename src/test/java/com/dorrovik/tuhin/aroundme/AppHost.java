package com.dorrovik.tuhin.aroundme;

import static host.Device.open;
import static host.Device.splash;
import static host.Screen.idle;
import static host.Screen.tap;
import static host.Screen.texts;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.dorrovik.tuhin.aroundme.Activities.MainActivity;

import host.Device;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Plays the host (the replacement server, the device) and the user (taps, texts read off the screen). */
final class AppHost {
    /** A fresh app process on a ready device (Device.ready). */
    static void device(boolean gpsOn, boolean granted) throws Exception {
        // Each test is a fresh app process: the support library's snackbar queue must not still
        // hold the last test's snackbar, whose window is gone.
        Field queue = Class.forName("android.support.design.widget.SnackbarManager").getDeclaredField("sSnackbarManager");
        queue.setAccessible(true);
        queue.set(null, null);
        Device.ready(gpsOn, granted);
    }

    /** Launches on a ready device and goes past the splash screen to the category grid. */
    static MainActivity launch() throws Exception {
        return launch(true, true);
    }

    static MainActivity launch(boolean gpsOn, boolean granted) throws Exception {
        device(gpsOn, granted);
        Activity splash = splash();
        later(2000);
        return (MainActivity) open(shadowOf(splash).getNextStartedActivity());
    }

    /** As launch, with the lifecycle left to the test, as when the system recreates, stops or restarts the screen. */
    static ActivityController<MainActivity> launchLifecycle() throws Exception {
        device(true, true);
        Activity splash = splash();
        later(2000);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the main looper and the background work run until done holds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(5)) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            idle();
        }
    }

    static View content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /** Taps a category, then a place type, and waits for the search's snackbar. */
    static String search(Activity activity, String category, String type) throws InterruptedException {
        tap(content(activity), category);
        shown(content(activity), type);
        tap(content(activity), type);
        return shown(content(activity), "We found", "There is no");
    }

    /** Searches, taps the result that shows name and waits for its tabs. */
    static void openResult(Activity activity, String category, String type, String name) throws InterruptedException {
        search(activity, category, type);
        tap(content(activity), name);
        waitFor(() -> activity.findViewById(R.id.tab_layout) != null);
    }

    /** Waits until a text that starts with one of the prefixes shows under root, and gives it. */
    static String shown(View root, String... prefixes) throws InterruptedException {
        String[] seen = new String[1];
        waitFor(() -> {
            for (String text : texts(root)) {
                for (String prefix : prefixes) {
                    if (text.startsWith(prefix)) {
                        seen[0] = text;
                        return true;
                    }
                }
            }
            return false;
        });
        return seen[0];
    }
}

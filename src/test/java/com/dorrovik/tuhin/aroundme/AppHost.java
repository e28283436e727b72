package com.dorrovik.tuhin.aroundme;

import static host.Screen.tap;
import static host.Screen.texts;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.dorrovik.tuhin.aroundme.Activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import host.MapsWebServer;

/** Plays the host (the replacement server, the device) and the user (taps, texts read off the screen). */
final class AppHost {
    static final double LAT = 23.7806, LNG = 90.4070;
    static final String[] PERMISSIONS = {Manifest.permission.INTERNET, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** The server online, GPS on or off with a fix at the data file's centre, the permissions granted or not. */
    static void device(boolean gpsOn, boolean granted) throws Exception {
        // Each test is a fresh app process: the support library's snackbar queue must not still
        // hold the last test's snackbar, whose window is gone.
        Field queue = Class.forName("android.support.design.widget.SnackbarManager").getDeclaredField("sSnackbarManager");
        queue.setAccessible(true);
        queue.set(null, null);
        MapsWebServer.start();
        Application app = RuntimeEnvironment.getApplication();
        if (granted) {
            shadowOf(app).grantPermissions(PERMISSIONS);
        }
        LocationManager locations = app.getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, gpsOn);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(LAT);
        fix.setLongitude(LNG);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** The app launched from its manifest's launcher intent. */
    static Activity splash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return open(launch);
    }

    /** Builds, as Android would, the activity that an intent started. */
    static Activity open(Intent intent) throws Exception {
        assertNotNull("no activity was started", intent);
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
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

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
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

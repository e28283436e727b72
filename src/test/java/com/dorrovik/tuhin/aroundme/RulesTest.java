/*
 * Pins down the rules under the jobs in JobsTest: how distances are written, how results are
 * sorted and handed on, how searches widen, when a location is waited for, tracked and stored, how
 * permission answers and the back-press window behave, and when the offline screen stops checking.
 * Most tests launch through AppHost and drive MainActivity. A few build ResultAdapter rows or
 * PlaceListFragment input directly, or call methods such as expandSearch and rateApp, to reach one
 * branch at a time.
 */
package com.dorrovik.tuhin.aroundme;

import static com.dorrovik.tuhin.aroundme.AppHost.*;
import static host.Device.*;
import static host.Screen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorrovik.tuhin.aroundme.Activities.MainActivity;
import com.dorrovik.tuhin.aroundme.Activities.NoConnectivityActivity;
import com.dorrovik.tuhin.aroundme.adapters.ResultAdapter;
import com.dorrovik.tuhin.aroundme.fragments.PlaceListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.MapsWebServer;

/** The rules and branches that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void distanceTextInEachUnitAndRange() {
        Context context = RuntimeEnvironment.getApplication();
        // The theme preference is filled in as a launched app would have it before the adapter is
        // built.
        context.getSharedPreferences("theme", 0).edit().putString("style", "vibrant").commit();
        // Each case is unit, metres and expected text: with km, 300 m shows metres alone and 1800
        // m adds 1.80 Km; with miles, 300 m shows 328 yards and 0.19 mile, and 1800 m shows only
        // 1.12 mile.
        String[][] cases = {{"km", "300", "300 Meter away"}, {"km", "1800", "1800 Meter / 1.80 Km away"},
                {"m", "300", "328 Yard / 0.19 Mile away"}, {"m", "1800", "1.12 mile away"}};
        for (String[] c : cases) {
            List<String> one = Arrays.asList("x");
            // Every text column holds one "x", so the single row differs between cases only in its
            // distance and unit.
            ResultAdapter adapter = new ResultAdapter(one, one, one, one, one, Arrays.asList(Integer.valueOf(c[1])), c[0], context);
            // A bare FrameLayout serves as the parent the row view is created against.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
            adapter.onBindViewHolder(holder, 0);
            assertEquals(c[2], ((TextView) holder.itemView.findViewById(R.id.tv3)).getText().toString());
        }
    }

    @Test
    public void resultsAreSortedNearestFirstWithEveryColumnKeptInStep() throws Exception {
        MainActivity main = launch();
        search(main, "Food & Beverage", "Restaurant");
        PlaceListFragment list = (PlaceListFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainFrame);
        List<List<String>> columns = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            columns.add(new ArrayList<>());
        }
        for (int metres : new int[]{900, 100, 500, 300}) {
            // Each point is moved north of the device by the given metres at 110750 m to a degree;
            // the 500 m point is read back later as 500 within 2 m.
            columns.get(0).add(String.valueOf(LAT + metres / 110750.0));
            columns.get(1).add(String.valueOf(LNG));
            // Columns are latitude, longitude, name, vicinity and place id, filled in unsorted
            // order so sorting must move every column together.
            columns.get(2).add("P" + metres);
            columns.get(3).add("V" + metres);
            columns.get(4).add("I" + metres);
        }
        list.onPlacesFound(columns);
        idle();
        List<String> texts = texts(content(main));
        // Each row gives three texts, so every third text is a name, and the names must come out
        // 100, 300, 500, 900.
        assertEquals(Arrays.asList("P100", "P300", "P500", "P900"), Arrays.asList(texts.get(0), texts.get(3), texts.get(6), texts.get(9)));
        tap(content(main), "P500");
        // Tapping a row replaces the list fragment, and the new fragment's arguments must all come
        // from the tapped row.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.mainFrame) != list);
        Bundle chosen = main.getSupportFragmentManager().findFragmentById(R.id.mainFrame).getArguments();
        assertEquals("V500", chosen.getString("vicinity"));
        assertEquals("I500", chosen.getString("place_id"));
        // Index 2 of the unsorted input is the 500 m point, so matching latitude shows the row
        // kept its own coordinates after sorting.
        assertEquals(columns.get(0).get(2), chosen.getString("lat"));
        assertEquals(String.valueOf(LNG), chosen.getString("lng"));
        assertEquals(500, chosen.getInt("distance"), 2);
    }

    @Test
    public void shortSearchHandsOverToLongRadiiThenGivesUp() throws Exception {
        MainActivity main = launch();
        // The one jewellery store is 3488 m away, and the test expects it found through the
        // longer-radius searches.
        assertEquals("We found 1 Jewellery stores around you", search(main, "Shopping", "Jewellery store"));
        assertEquals(Arrays.asList("Golden Jewels", "90 Gold Street", "3488 Meter / 3.49 Km away"), texts(content(main)).subList(0, 3));
        // Two back presses return from the list to the grid before the next search.
        main.onBackPressed();
        main.onBackPressed();
        later(3000);
        // A Zoo search that finds nothing ends in the two-line message instead of a count.
        assertEquals("There is no Zoo around You.\nTry to find something else", search(main, "Place to Visit", "Zoo"));
    }

    @Test
    public void widenedSearchAfterResultsAsksForThePlaceType() throws Exception {
        MainActivity main = launch();
        search(main, "Shopping", "Jewellery store");
        // Four seconds let the first search's message go away, so a later count can only come from
        // the widened search.
        later(4000);
        assertFalse(texts(content(main)).contains("We found 1 Jewellery stores around you"));
        ((PlaceListFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainFrame)).expandSearch("jewellery_store");
        assertEquals("We found 1 Jewellery stores around you", shown(content(main), "We found", "There is no"));
    }

    @Test
    public void searchWaitsForAFixAndTakesTheFirstThatComes() throws Exception {
        device(true, true);
        LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // Clearing the last known GPS location leaves the app with no location when the first
        // search runs.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        Activity splash = splash();
        later(2000);
        MainActivity main = (MainActivity) open(shadowOf(splash).getNextStartedActivity());
        tap(content(main), "Food & Beverage");
        tap(content(main), "Restaurant");
        idle();
        // With no location the search stops with a toast instead of results.
        assertEquals("Your location is not found yet.\nPlease try again", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(LAT);
        fix.setLongitude(LNG);
        // The first location that arrives serves the next search, which finds both restaurants.
        shadowOf(locations).simulateLocation(fix);
        tap(content(main), "Restaurant");
        assertEquals("We found 2 Restaurants around you", shown(content(main), "We found", "There is no"));
    }

    @Test
    public void recreatedMainKeepsOneCategoryScreen() throws Exception {
        ActivityController<MainActivity> main = launchLifecycle();
        // Recreating the activity must not stack a second grid: one back stack entry and the
        // eleven titles.
        main.recreate();
        idle();
        assertEquals(1, main.get().getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(11, texts(content(main.get())).size());
    }

    @Test
    public void trackingStartsOnceOnlineAndStopsOnLeavingEvenOffline() throws Exception {
        ActivityController<MainActivity> main = launchLifecycle();
        // The category opens while offline; going through stop and restart once the server is back
        // must start tracking, which stores the location.
        MapsWebServer.setOnline(false);
        tap(content(main.get()), "Shopping");
        MapsWebServer.setOnline(true);
        main.pause().stop().restart().resume();
        SharedPreferences fix = main.get().getSharedPreferences("c_location", Context.MODE_PRIVATE);
        waitFor(() -> fix.contains("lat"));
        // Tracking must stop on leaving even while offline: a position one degree north must not
        // replace the stored latitude.
        MapsWebServer.setOnline(false);
        main.get().onBackPressed();
        idle();
        Location moved = new Location(LocationManager.GPS_PROVIDER);
        moved.setLatitude(LAT + 1);
        moved.setLongitude(LNG);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(moved);
        idle();
        assertEquals(LAT, Double.parseDouble(fix.getString("lat", null)), 1e-9);
    }

    @Test
    public void callWithoutThePhonePermissionAsksForIt() throws Exception {
        MainActivity main = launch();
        // Only the phone permission is denied; the others stay granted from launch.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        openResult(main, "Food & Beverage", "Restaurant", "Spice Garden");
        tap(main.findViewById(R.id.tab_layout), "Details");
        shown(content(main), "+880");
        tap(main.findViewById(R.id.ll2), "+880 2 5555 0101");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes");
        // Drains every started intent; none may be a call, and the phone permission must have been
        // requested instead.
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_CALL, started.getAction());
        }
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CALL_PHONE));
    }

    @Test
    public void detailsWithoutPhoneOrWithALowRatingHideThem() throws Exception {
        MainActivity main = launch();
        openResult(main, "Food & Beverage", "Cafe", "Corner Cafe");
        tap(main.findViewById(R.id.tab_layout), "Details");
        TextView phone = (TextView) main.findViewById(R.id.ll2).findViewById(R.id.tv2);
        // The phone text is empty until the details arrive, so the test waits for any text.
        waitFor(() -> phone.getText().length() > 0);
        assertEquals("Phone Number is not Shared", phone.getText().toString());
        assertEquals(Color.RED, phone.getCurrentTextColor());
        // Without a number the text is red, tapping it does nothing, and the rating bar is gone.
        assertFalse(phone.hasOnClickListeners());
        assertEquals(View.GONE, main.findViewById(R.id.rb).getVisibility());
    }

    @Test
    public void permissionAnswersAndTheExplanationBeforeAsking() throws Exception {
        device(true, false);
        // With the explanation flag set, the app shows its explanation and asks for nothing until
        // ENABLE is tapped.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.INTERNET, true);
        Activity splash = splash();
        later(2000);
        MainActivity main = (MainActivity) open(shadowOf(splash).getNextStartedActivity());
        assertNull(shadowOf(main).getLastRequestedPermission());
        shown(content(main), "Please Grant Permissions");
        tap(content(main), "ENABLE");
        assertEquals(20, shadowOf(main).getLastRequestedPermission().requestCode);
        // 0 is PERMISSION_GRANTED and -1 PERMISSION_DENIED; all granted under code 20 brings no
        // settings message, and denials under code 21 bring none either.
        main.onRequestPermissionsResult(20, PERMISSIONS, new int[]{0, 0, 0, 0, 0, 0});
        main.onRequestPermissionsResult(21, PERMISSIONS, new int[]{-1, -1, -1, -1, -1, -1});
        later(100);
        assertFalse(texts(content(main)).contains("Enable Permissions from settings"));
        // A single denial under code 20 is enough for the settings message.
        main.onRequestPermissionsResult(20, PERMISSIONS, new int[]{0, -1, 0, 0, 0, 0});
        shown(content(main), "Enable Permissions from settings");
    }

    @Test
    public void backPressWindowClosesAfterThreeSeconds() throws Exception {
        MainActivity main = launch();
        main.onBackPressed();
        // Three seconds after the first press the window has closed, so the second press toasts
        // again; the reset makes sure the check sees a new toast.
        later(3000);
        ShadowToast.reset();
        main.onBackPressed();
        assertEquals("Press Back again to Exit.", ShadowToast.getTextOfLatestToast());
        MapsWebServer.setOnline(false);
        tap(content(main), "Shopping");
        // The offline screen keeps its own window and its own message.
        Activity offline = open(shadowOf(main).getNextStartedActivity());
        offline.onBackPressed();
        later(3000);
        ShadowToast.reset();
        offline.onBackPressed();
        assertEquals("Press the back button again to exit", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineScreenChecksNoMoreOnceClosed() throws Exception {
        MainActivity main = launch();
        MapsWebServer.setOnline(false);
        tap(content(main), "Shopping");
        ActivityController<NoConnectivityActivity> offline = Robolectric.buildActivity(NoConnectivityActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // The offline screen is destroyed before the server comes back.
        offline.pause().stop().destroy();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the sub-category screen asks for the offline screen twice
        }
        MapsWebServer.setOnline(true);
        later(5000);
        // Five seconds online bring no restart from the destroyed screen.
        assertNull(shadowOf(offline.get()).getNextStartedActivity());
    }

    @Test
    public void splashKeepsAStoredStyle() throws Exception {
        device(true, true);
        RuntimeEnvironment.getApplication().getSharedPreferences("theme", 0).edit().putString("style", "classic").commit();
        // The splash screen writes vibrant on a fresh device but leaves a stored style alone.
        splash();
        assertEquals("classic", RuntimeEnvironment.getApplication().getSharedPreferences("theme", 0).getString("style", null));
    }

    @Test
    public void storeWebPageWhenNoStoreAppAnswers() throws Exception {
        MainActivity main = launch();
        // checkActivities makes startActivity throw when no activity resolves the intent, so the
        // market intent finds nothing here.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.dorrovik.tuhin.aroundme"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web page resolves, to a browser entry registered for it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        main.rateApp();
        // rateApp falls back to the store's web page when the market intent has no app to answer
        // it.
        assertEquals(web.getDataString(), shadowOf(main).getNextStartedActivity().getDataString());
    }
}

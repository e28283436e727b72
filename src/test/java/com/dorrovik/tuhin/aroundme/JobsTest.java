/*
 * Runs the app's user-facing jobs end to end under Robolectric, one test per job. Each test gets a
 * fresh device and app from AppHost, usually passing the splash screen into MainActivity. It then
 * taps views by their visible text and lets the main looper and background work run until the
 * expected text shows. Finally it checks the screen, shared preferences, toasts, dialogs and the
 * intents the activity started. Places, details and routes come from MapsWebServer, whose static
 * online switch the offline test turns off and back on; LAT and LNG are the device's location,
 * which results and routes are measured from.
 */
package com.dorrovik.tuhin.aroundme;

import static com.dorrovik.tuhin.aroundme.AppHost.*;
import static host.Device.*;
import static host.Screen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.ViewFlipper;

import com.dorrovik.tuhin.aroundme.Activities.MainActivity;
import com.dorrovik.tuhin.aroundme.Activities.NoConnectivityActivity;
import com.dorrovik.tuhin.aroundme.Activities.SplashScreen;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import host.MapsWebServer;

/** One test a job, each started from the launcher the way a user starts it. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    @Test
    public void launchStoresVibrantAndOpensMainAfterTwoSeconds() throws Exception {
        // The device comes up with GPS on and permissions granted, but the splash screen is
        // created here by hand so its start can be timed.
        device(true, true);
        long start = SystemClock.uptimeMillis();
        Activity splash = splash();
        long shown = SystemClock.uptimeMillis();
        // The text view already carries an animation once the splash screen is created.
        assertNotNull(splash.findViewById(R.id.tv8).getAnimation());
        // A fresh device has no stored style, and after the splash screen the "theme" preferences
        // hold "vibrant" under "style".
        assertEquals("vibrant", splash.getSharedPreferences("theme", Context.MODE_PRIVATE).getString("style", null));
        // Advances the looper to 1900 ms after start and expects nothing started yet; if creating
        // the splash took 50 ms of uptime, this idles 1850 ms.
        later(start + 1900 - shown);
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Advances the rest of the way to 2000 ms after the splash was shown: with the same 50 ms,
        // uptime stands at start + 1900, so this idles 50 + 2000 - 1900 = 150 ms before
        // MainActivity is expected.
        later(shown + 2000 - SystemClock.uptimeMillis());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void categoryGridListsTheElevenCategories() throws Exception {
        MainActivity main = launch();
        assertEquals("Select main category", main.getSupportActionBar().getTitle());
        // The grid must hold exactly these eleven titles in this order, with no other text under
        // the content view.
        assertEquals(Arrays.asList("Food & Beverage", "Utilities", "Transport & Vehicle", "Emergency", "Entertainment", "Shopping",
                "Health Care", "Education", "Govt. Affairs", "Worship Places", "Place to Visit"), texts(content(main)));
    }

    @Test
    public void categoryShowsItsPlaceTypesAndStoresTheFix() throws Exception {
        MainActivity main = launch();
        tap(content(main), "Shopping");
        // shown waits because the place types appear only after the tap is handled; "Shops" heads
        // the list and "Jewellery store" is one of its types.
        assertEquals("Shops", shown(content(main), "Shops"));
        assertTrue(texts(content(main)).contains("Jewellery store"));
        assertEquals("Shopping", main.getSupportActionBar().getTitle());
        // The location is kept as strings under "lat" and "lng", hence the parsing, and it is not
        // there at once, so the test waits for the key.
        SharedPreferences fix = main.getSharedPreferences("c_location", Context.MODE_PRIVATE);
        waitFor(() -> fix.contains("lat"));
        assertEquals(LAT, Double.parseDouble(fix.getString("lat", null)), 1e-9);
        assertEquals(LNG, Double.parseDouble(fix.getString("lng", null)), 1e-9);
    }

    @Test
    public void nearbySearchListsNearestFirstWithTheCount() throws Exception {
        MainActivity main = launch();
        // The count in the snackbar text follows the number of results, two restaurants here.
        assertEquals("We found 2 Restaurants around you", search(main, "Food & Beverage", "Restaurant"));
        List<String> texts = texts(content(main));
        // Each result row yields three texts, name, address and distance, so the first six are the
        // two rows; the 300 m place comes first, and 1195 m also shows as 1.195 km rounded to two
        // decimals, 1.20.
        assertEquals(Arrays.asList("Green Leaf Restaurant", "4 Park Street", "300 Meter away",
                "Spice Garden", "12 Lake Road", "1195 Meter / 1.20 Km away"), texts.subList(0, 6));
        assertEquals("Places around you", main.getSupportActionBar().getTitle());
    }

    @Test
    public void permissionsAreAskedAndADenialLeadsToTheAppSettings() throws Exception {
        MainActivity main = launch(true, false);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // The request code the app uses for its permission request.
        assertEquals(20, asked.requestCode);
        assertEquals(Arrays.asList(PERMISSIONS).size(), asked.requestedPermissions.length);
        assertTrue(Arrays.asList(asked.requestedPermissions).containsAll(Arrays.asList(PERMISSIONS)));
        // Each -1 is PackageManager.PERMISSION_DENIED; denying every permission brings a message
        // whose ENABLE action opens this app's details page in the system settings.
        main.onRequestPermissionsResult(20, asked.requestedPermissions, new int[]{-1, -1, -1, -1, -1, -1});
        shown(content(main), "Enable Permissions from settings");
        tap(content(main), "ENABLE");
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.dorrovik.tuhin.aroundme", settings.getDataString());
    }

    @Test
    public void gpsOffAsksForLocationAndDecliningClosesTheScreen() throws Exception {
        MainActivity main = launch(false, true);
        // The location prompt is not started straight after launch, so the test waits for it.
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult prompt = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(199, prompt.requestCode);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, prompt.intent.getAction());
        // Cancelling the location settings screen answers request code 199 with RESULT_CANCELED,
        // which must finish MainActivity.
        shadowOf(main).receiveResult(prompt.intent, Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void resultOpensMapAndDetailsTabsThatTapsAndSwipesSwitch() throws Exception {
        MainActivity main = launch();
        openResult(main, "Food & Beverage", "Restaurant", "Spice Garden");
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_layout);
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        assertEquals("Map", tabs.getTabAt(0).getText());
        assertEquals("Details", tabs.getTabAt(1).getText());
        // The map tab is page 0 and opens first, and the result screen hides the action bar.
        assertEquals(0, pager.getCurrentItem());
        assertFalse(main.getSupportActionBar().isShowing());
        tap(tabs, "Details");
        assertEquals(1, pager.getCurrentItem());
        // A swipe is played by setting the pager's page; idle lets the pager's listener move the
        // tab selection back to the map tab.
        pager.setCurrentItem(0);
        idle();
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    /** The map of the open result, as the map fragment hands it over. */
    private static GoogleMap map(MainActivity main) throws InterruptedException {
        // The open result lives in mainFrame; its first child fragment is the map tab, which holds
        // the SupportMapFragment under R.id.map.
        Fragment details = main.getSupportFragmentManager().findFragmentById(R.id.mainFrame);
        // getFragments can be null before any child is added, so both null and empty count as not
        // ready.
        waitFor(() -> details.getChildFragmentManager().getFragments() != null && !details.getChildFragmentManager().getFragments().isEmpty());
        Fragment mapTab = details.getChildFragmentManager().getFragments().get(0);
        waitFor(() -> mapTab.getChildFragmentManager().findFragmentById(R.id.map) != null);
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) mapTab.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        return map[0];
    }

    @Test
    public void mapTabMarksPlaceAndUserDrawsTheRouteAndNavigates() throws Exception {
        MainActivity main = launch();
        openResult(main, "Food & Beverage", "Restaurant", "Spice Garden");
        GoogleMap map = map(main);
        assertEquals("Estimated Time to Reach : 2 mins", shown(content(main), "Estimated Time"));
        // The place's marker is added first and the user's second, so the list order is part of
        // what is checked.
        assertEquals(2, map.markers.size());
        Marker place = map.markers.get(0);
        assertEquals("Spice Garden", place.title);
        assertEquals(23.791392, place.position.latitude, 1e-9);
        assertEquals(90.407, place.position.longitude, 1e-9);
        // The place marker uses an icon with hue 30 and opens its info window without a tap.
        assertEquals(30f, place.icon.hue, 0);
        assertTrue(place.infoWindowShown);
        assertEquals(LAT, map.markers.get(1).position.latitude, 1e-9);
        assertEquals(LAT, map.cameraTarget.latitude, 1e-9);
        // Spice Garden is 1195 m away, inside the 1000 to 1999 m band that PlaceMapRulesTest ties
        // to zoom 13.
        assertEquals(13f, map.zoom, 0);
        assertEquals(1, map.polylines.size());
        List<LatLng> route = map.polylines.get(0).points;
        assertEquals(2, route.size());
        // The route runs from the user to the place; the tolerance is 1e-5 because the encoded
        // route keeps coordinates to five decimals.
        assertEquals(LAT, route.get(0).latitude, 1e-5);
        assertEquals(LNG, route.get(0).longitude, 1e-5);
        assertEquals(23.791392, route.get(1).latitude, 1e-5);
        assertEquals(90.407, route.get(1).longitude, 1e-5);
        // The navigate button starts a VIEW intent whose daddr holds the place's coordinates as
        // plain decimals.
        main.findViewById(R.id.fla1).performClick();
        Intent navigate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigate.getAction());
        assertEquals("http://maps.google.com/maps?&daddr=23.791392,90.407", navigate.getDataString());
    }

    @Test
    public void detailsTabShowsThePlaceCallsItAndSharesIt() throws Exception {
        MainActivity main = launch();
        openResult(main, "Food & Beverage", "Restaurant", "Spice Garden");
        tap(main.findViewById(R.id.tab_layout), "Details");
        shown(content(main), "+880");
        View details = main.findViewById(R.id.ll2);
        // ll2 holds exactly name, phone and full address in that order, and the rating bar shows a
        // rating near 4.3.
        assertEquals(Arrays.asList("Spice Garden", "+880 2 5555 0101", "12 Lake Road, Gulshan, Dhaka 1212"), texts(details));
        RatingBar rating = (RatingBar) details.findViewById(R.id.rb);
        assertEquals(View.VISIBLE, rating.getVisibility());
        assertEquals(4.3f, rating.getRating(), 0.05f);
        // Tapping the phone number asks for confirmation first; Yes starts ACTION_CALL, and the
        // tel URI keeps the number's spaces.
        tap(details, "+880 2 5555 0101");
        View prompt = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(prompt).contains("Call Spice Garden ?"));
        tap(prompt, "Yes");
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+880 2 5555 0101", call.getDataString());
        details.findViewById(R.id.fab).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing goes through a chooser, so the SEND intent is the chooser's EXTRA_INTENT; its
        // text starts with name, address and phone on separate lines and may go on after them.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Spice Garden\n12 Lake Road, Gulshan, Dhaka 1212\n+880 2 5555 0101\n"));
    }

    @Test
    public void themeMenuStoresClassicAndRedrawsInItsColours() throws Exception {
        MainActivity main = launch();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Classic");
        assertEquals("classic", main.getSharedPreferences("theme", Context.MODE_PRIVATE).getString("style", null));
        // The grid is rebuilt after the choice, so the test waits for a category title to exist
        // again before checking colours.
        waitFor(() -> find(content(main), "Utilities") != null);
        assertEquals(R.drawable.bg_vintage, shadowOf(main.findViewById(R.id.ll1).getBackground()).getCreatedFromResId());
        // The category title's parent is its CardView, whose background must be the classic
        // colour.
        CardView card = (CardView) find(content(main), "Utilities").getParent();
        assertEquals(main.getResources().getColor(R.color.classic_background), card.getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void rateMenuFlipsItsViewsAndOpensTheStorePage() throws Exception {
        MainActivity main = launch();
        shadowOf(main).clickMenuItem(R.id.action_settings2);
        View info = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ViewFlipper flipper = (ViewFlipper) info.findViewById(R.id.vf);
        assertTrue(flipper.isFlipping());
        tap(info, "Rate");
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Rate opens the market URI for this package; RulesTest covers the web page used when no
        // store app answers.
        assertEquals("market://details?id=com.dorrovik.tuhin.aroundme", store.getDataString());
    }

    @Test
    public void distanceUnitMenuRedrawsTheListInMilesAndYards() throws Exception {
        MainActivity main = launch();
        search(main, "Food & Beverage", "Restaurant");
        shadowOf(main).clickMenuItem(R.id.action_settings3);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Mile / Yard");
        // Mile / Yard is stored as "m" under "unit" in the "distance_unit" preferences, and the
        // open list is redrawn.
        assertEquals("m", main.getSharedPreferences("distance_unit", Context.MODE_PRIVATE).getString("unit", null));
        shown(content(main), "328 Yard");
        List<String> texts = texts(content(main));
        // Items 2 and 5 are the two rows' distance lines: 300 m is about 328 yards or 0.19 mile,
        // and 1195 m about 1307 yards or 0.74 mile.
        assertEquals(Arrays.asList("328 Yard / 0.19 Mile away", "1307 Yard / 0.74 Mile away"), Arrays.asList(texts.get(2), texts.get(5)));
    }

    @Test
    public void backToastsOnTheGridAndElsewhereGoesBack() throws Exception {
        MainActivity main = launch();
        openResult(main, "Food & Beverage", "Restaurant", "Spice Garden");
        // Back steps through the screens one at a time: result, result list, place types, category
        // grid.
        main.onBackPressed();
        // The action bar and the list's title come back only once the looper runs, hence the wait.
        waitFor(() -> main.getSupportActionBar().isShowing() && "Places around you".equals(main.getSupportActionBar().getTitle()));
        main.onBackPressed();
        idle();
        assertEquals("Food & Beverage", main.getSupportActionBar().getTitle());
        main.onBackPressed();
        idle();
        assertEquals("Select main category", main.getSupportActionBar().getTitle());
        // A back press on the grid only shows a toast; the activity keeps running.
        main.onBackPressed();
        assertEquals("Press Back again to Exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void offlineScreenRetriesUntilOnlineAndAsksTwiceBeforeExit() throws Exception {
        MainActivity main = launch();
        // With the server offline, opening a category starts the offline screen instead of showing
        // its place types.
        MapsWebServer.setOnline(false);
        tap(content(main), "Shopping");
        Activity offline = open(shadowOf(main).getNextStartedActivity());
        assertTrue(offline instanceof NoConnectivityActivity);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the sub-category screen asks for the offline screen twice
        }
        tap(content(offline), "Exit");
        assertEquals("Press the button again to exit", ShadowToast.getTextOfLatestToast());
        // Three seconds let the Exit press lapse, so the next back press is taken as a first press
        // and must not finish the screen.
        later(3000);
        offline.onBackPressed();
        assertEquals("Press the back button again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(offline.isFinishing());
        // While the server stays offline the offline screen starts nothing.
        later(5000);
        assertNull(shadowOf(offline).getNextStartedActivity());
        MapsWebServer.setOnline(true);
        // Once the server answers, five seconds of looper time bring a restart from SplashScreen.
        later(5000);
        assertEquals(SplashScreen.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
    }
}

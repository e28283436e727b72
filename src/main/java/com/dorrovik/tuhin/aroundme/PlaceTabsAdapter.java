/*
 * Supplies the pages of a tab pager for one place: position 0 is a map fragment and position 1 a
 * details fragment, each given the same argument bundle of name, vicinity, coordinates, distance
 * and place id. The page count is whatever the caller passes, while getItem returns null for any
 * position other than 0 or 1, so only a count of 2 or less gives a fragment for every page.
 */
package com.dorrovik.tuhin.aroundme;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dorrovik.tuhin.aroundme.fragments.PlaceDetailsFragment;
import com.dorrovik.tuhin.aroundme.fragments.PlaceMapFragment;

public class PlaceTabsAdapter extends FragmentPagerAdapter {

    /**
     * Reported to the pager as the page count; it is not checked against the two pages getItem can
     * build.
     */
    private final int count;
    private final String name;
    private final String vicinity;
    private final String lat;
    private final String lng;
    private final int distance;
    private final String placeId;

    public PlaceTabsAdapter(FragmentManager fm, int count, String name,
                            String vicinity,
                            String lat,
                            String lng,
                            int distance,
                            String placeId) {
        super(fm);
        this.count = count;
        this.name = name;
        this.vicinity = vicinity;
        this.lat = lat;
        this.lng = lng;
        this.distance = distance;
        this.placeId = placeId;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            // FragmentPagerAdapter calls getItem only when it holds no fragment for a position, so
            // each bundle is built when its fragment is created and set before the fragment is
            // attached.
            case 0:
                PlaceMapFragment mapFragment = new PlaceMapFragment();
                // These keys must match the ones the fragments read; lat and lng stay strings and
                // distance is an int.
                Bundle args1 = new Bundle();
                args1.putString("name", name);
                args1.putString("vicinity", vicinity);
                args1.putString("lat", lat);
                args1.putString("lng", lng);
                args1.putInt("distance", distance);
                args1.putString("place_id", placeId);
                mapFragment.setArguments(args1);
                return  mapFragment;
            case 1:
                PlaceDetailsFragment detailsFragment = new PlaceDetailsFragment();
                Bundle args2 = new Bundle();
                args2.putString("name", name);
                args2.putString("vicinity", vicinity);
                args2.putString("lat", lat);
                args2.putString("lng", lng);
                args2.putInt("distance", distance);
                args2.putString("place_id", placeId);
                detailsFragment.setArguments(args2);
                return  detailsFragment;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return count;
    }
}

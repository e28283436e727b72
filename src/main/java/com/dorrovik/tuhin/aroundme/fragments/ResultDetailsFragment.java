/*
 * Hosts a two-tab Map and Details pager for one chosen place. The pager is built from the name,
 * vicinity, lat, lng, distance and place_id arguments, which go to a PlaceTabsAdapter on the child
 * fragment manager. When google.com does not resolve, the fragment opens NoConnectivityActivity
 * and returns its layout without tabs. The action bar is hidden on every resume and shown again
 * when the fragment is destroyed.
 */
package com.dorrovik.tuhin.aroundme.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrovik.tuhin.aroundme.Activities.MainActivity;
import com.dorrovik.tuhin.aroundme.Activities.NoConnectivityActivity;
import com.dorrovik.tuhin.aroundme.PlaceTabsAdapter;
import com.dorrovik.tuhin.aroundme.R;
import com.dorrovik.tuhin.aroundme.utils.ConnectivityChecker;

public class ResultDetailsFragment extends Fragment
{

    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView=inflater.inflate(R.layout.fragment_result_details,container,false);
        ConnectivityChecker checker=new ConnectivityChecker(getContext());
        String googleHost=checker.resolveGoogleHost();
        if(googleHost==null)
        {
            Intent intentNo=new Intent(getContext(), NoConnectivityActivity.class);
            startActivity(intentNo);
        }
        else {
            // All six argument values go to the adapter unchanged; distance is read as an int, the
            // rest as strings.
            String name = getArguments().getString("name");
            String address = getArguments().getString("vicinity");
            String latitude = getArguments().getString("lat");
            String longitude = getArguments().getString("lng");
            int distance = getArguments().getInt("distance");
            String placeId = getArguments().getString("place_id");

            TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
            final ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.pager);

            tabLayout.addTab(tabLayout.newTab().setText("Map"));
            tabLayout.addTab(tabLayout.newTab().setText("Details"));
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#ffbb00"));

            // The page count comes from the two tabs just added, so the adapter receives positions
            // 0 for Map and 1 for Details.
            final PlaceTabsAdapter adapter = new PlaceTabsAdapter(getChildFragmentManager(), tabLayout.getTabCount(), name, address, latitude, longitude, distance, placeId);
            viewPager.setAdapter(adapter);
            // The two listeners keep tabs and pages in step both ways: swiping moves the tab
            // indicator, and tapping a tab moves the pager.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
            {
                @Override
                public void onTabSelected(TabLayout.Tab tab)
                {
                    viewPager.setCurrentItem(tab.getPosition());

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab)
                {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab)
                {

                }
            });
        }
        return rootView;
    }

    /**
     * Reverses the hide done in onResume.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        ((android.support.v7.app.AppCompatActivity)getActivity()).getSupportActionBar().show();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        ((MainActivity)getActivity()).showMessage("Map and Details");
        ((android.support.v7.app.AppCompatActivity)getActivity()).getSupportActionBar().hide();
    }
}

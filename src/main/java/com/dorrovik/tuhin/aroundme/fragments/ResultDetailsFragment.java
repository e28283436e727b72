package com.dorrovik.tuhin.aroundme.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.a.i;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrovik.tuhin.aroundme.Activities.MainActivity;
import com.dorrovik.tuhin.aroundme.Activities.NoConnectivityActivity;
import com.dorrovik.tuhin.aroundme.PlaceTabsAdapter;
import com.dorrovik.tuhin.aroundme.R;
import com.dorrovik.tuhin.aroundme.utils.ConnectivityChecker;

public class ResultDetailsFragment extends i
{

    View rootView;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView=inflater.inflate(R.layout.fragment_result_details,container,false);
        ConnectivityChecker checker=new ConnectivityChecker(j());
        // A blocking reachability check runs before any tabs are built. When it returns null,
        // NoConnectivityActivity starts and the bare layout is returned.
        String googleHost=checker.resolveGoogleHost();
        if(googleHost==null)
        {
            Intent intentNo=new Intent(j(), NoConnectivityActivity.class);
            a(intentNo);
        }
        else {
            // The caller's arguments must carry these keys. A missing "distance" reads as 0.
            String name = h().getString("name");
            String address = h().getString("vicinity");
            String latitude = h().getString("lat");
            String longitude = h().getString("lng");
            int distance = h().getInt("distance");
            String placeId = h().getString("place_id");

            TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
            final ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.pager);

            // The tab order sets the page order: index 0 is the map and index 1 is the details.
            tabLayout.addTab(tabLayout.newTab().setText("Map"));
            tabLayout.addTab(tabLayout.newTab().setText("Details"));
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#ffbb00"));

            // The adapter gets the tab count, so every tab must be added before this line or the
            // pages and tabs will not match.
            final PlaceTabsAdapter adapter = new PlaceTabsAdapter(m(), tabLayout.getTabCount(), name, address, latitude, longitude, distance, placeId);
            viewPager.setAdapter(adapter);
            // Swiping pages moves the tab indicator. The listener below handles the other
            // direction, so a selected tab changes the page.
            viewPager.a(new TabLayout.f(tabLayout));
            tabLayout.setOnTabSelectedListener(new TabLayout.b()
            {
                @Override
                public void a(TabLayout.e tab)
                {
                    viewPager.setCurrentItem(tab.c());

                }

                @Override
                public void b(TabLayout.e tab)
                {

                }

                @Override
                public void c(TabLayout.e tab)
                {

                }
            });
        }
        return rootView;
    }

    @Override
    public void e()
    {
        super.e();
        ((android.support.v7.app.c)k()).g().b();
    }

    @Override
    public void u()
    {
        super.u();
        ((MainActivity)k()).showMessage("Map and Details");
        ((android.support.v7.app.c)k()).g().c();
    }
}

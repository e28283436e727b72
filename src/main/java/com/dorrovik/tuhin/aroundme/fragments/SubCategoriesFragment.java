package com.dorrovik.tuhin.aroundme.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorrovik.tuhin.aroundme.Activities.MainActivity;
import com.dorrovik.tuhin.aroundme.Activities.NoConnectivityActivity;
import com.dorrovik.tuhin.aroundme.LocationTracker;
import com.dorrovik.tuhin.aroundme.PlaceCatalog;
import com.dorrovik.tuhin.aroundme.R;
import com.dorrovik.tuhin.aroundme.ThemeBackground;
import com.dorrovik.tuhin.aroundme.adapters.CategoryAdapter;
import com.dorrovik.tuhin.aroundme.utils.ConnectivityChecker;

/**
 * Grid of sub-categories for the group whose index comes in the "adapterPosition" argument.
 */
public class SubCategoriesFragment extends Fragment {
    PlaceCatalog categoryData;

    LinearLayout rootLayout;
    LocationTracker tracker;


    /**
     * One column for every 180 dp of screen width, for example 360 dp gives 2; a width under 180
     * dp gives 0 columns.
     */
    public int getSpanCount(Context context) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (metrics.widthPixels / metrics.density / 180);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Without connectivity, tracker is never created; later calls to it only run when the same
        // check passes again.
        if(new ConnectivityChecker(j()).resolveGoogleHost() == null){
            Intent i = new Intent(j(),NoConnectivityActivity.class);
            a(i);
        }
        else{
            //Instantiating tracker class
            tracker = new LocationTracker(j());
        }


        View np = inflater.inflate(R.layout.fragment_sub_categories, container, false);
        RecyclerView rcv = (RecyclerView) np.findViewById(R.id.rcv2);
        rootLayout = (LinearLayout) np.findViewById(R.id.ll1);
        new ThemeBackground(j()).applyBackground(rootLayout);

        categoryData = new PlaceCatalog();

        SharedPreferences s = j().getSharedPreferences("adapterPosition1",0);
        SharedPreferences.Editor e = s.edit();
        // Saves the chosen group index so other screens can read it from preferences.
        e.putInt("pos",h().getInt("adapterPosition"));
        e.commit();

        // Mode 2 makes a tap open the place list for that type instead of another sub-category
        // grid.
        CategoryAdapter categoryAdapter = new CategoryAdapter(j(), categoryData.getPlaceTypeGroups().get(h().getInt("adapterPosition")), 2);

        rcv.setLayoutManager(new GridLayoutManager(j(), getSpanCount(j())));
        rcv.setAdapter(categoryAdapter);
        return np;
    }

    @Override
    public void d(){
        super.d();
        if(new ConnectivityChecker(j()).resolveGoogleHost() == null){
            Intent i = new Intent(j(),NoConnectivityActivity.class);
            a(i);
        }
        else {
            // If connectivity came back after creation failed, tracker is still null here.
            tracker.startTracking();
        }
    }

    @Override
    public void e(){
        super.e();
        if(new ConnectivityChecker(j()).resolveGoogleHost() == null){
            Intent i = new Intent(j(),NoConnectivityActivity.class);
            a(i);
        }
        else {

            tracker.stopTracking();
        }
    }
    @Override
    public void u(){
        super.u();
        MainActivity m = (MainActivity) k();
        // Resets the activity title to the group name; the host must be a MainActivity.
        String s = categoryData.getCategoryNames().get(h().getInt("adapterPosition"));
        m.updateTitle(s);
    }
}

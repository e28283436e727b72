/*
 * Shows the place types of one category group in a grid and keeps location tracking running while
 * the fragment is started. The group is chosen by the "adapterPosition" argument that
 * CategoryAdapter sets in mode 1. The same index selects PlaceCatalog's type group here and its
 * category name in onResume, so those two lists must line up. The grid uses CategoryAdapter in
 * mode 2, so a tap opens the place list for that type. Each lifecycle step first checks for a
 * connection and starts NoConnectivityActivity when the host lookup returns null.
 */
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

public class SubCategoriesFragment extends Fragment {
    PlaceCatalog categoryData;

    LinearLayout rootLayout;
    LocationTracker tracker;


    /**
     * Fits one column per 180 dp of screen width: pixels divided by density give dp, and the
     * result is truncated, e.g. 1080 px at density 3 is 360 dp, so 2 columns.
     */
    public int getSpanCount(Context context) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (metrics.widthPixels / metrics.density / 180);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Without connectivity, tracker is not created here; onStart creates it once the same check
        // passes.
        if(new ConnectivityChecker(getContext()).resolveGoogleHost() == null){
            Intent i = new Intent(getContext(),NoConnectivityActivity.class);
            startActivity(i);
        }
        else{
            //Instantiating tracker class
            tracker = new LocationTracker(getContext());
        }


        View np = inflater.inflate(R.layout.fragment_sub_categories, container, false);
        RecyclerView rcv = (RecyclerView) np.findViewById(R.id.rcv2);
        rootLayout = (LinearLayout) np.findViewById(R.id.ll1);
        new ThemeBackground(getContext()).applyBackground(rootLayout);

        categoryData = new PlaceCatalog();

        // The position is also saved under "pos" in "adapterPosition1"; commit writes it
        // synchronously before the grid is built.
        SharedPreferences s = getContext().getSharedPreferences("adapterPosition1",Context.MODE_PRIVATE);
        SharedPreferences.Editor e = s.edit();
        e.putInt("pos",getArguments().getInt("adapterPosition"));
        e.commit();

        // Mode 2 makes taps open PlaceListFragment rather than another sub-category screen.
        CategoryAdapter categoryAdapter = new CategoryAdapter(getContext(), categoryData.getPlaceTypeGroups().get(getArguments().getInt("adapterPosition")), 2);

        rcv.setLayoutManager(new GridLayoutManager(getContext(), getSpanCount(getContext())));
        rcv.setAdapter(categoryAdapter);
        return np;
    }

    @Override
    public void onStart(){
        super.onStart();
        if(new ConnectivityChecker(getContext()).resolveGoogleHost() == null){
            Intent i = new Intent(getContext(),NoConnectivityActivity.class);
            startActivity(i);
        }
        else {
            // If connectivity came back after creation failed, tracker is made here.
            if(tracker == null){
                tracker = new LocationTracker(getContext());
            }
            // Tracking is started on each onStart; stopTracking is called in onDestroy.
            tracker.startTracking();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if(new ConnectivityChecker(getContext()).resolveGoogleHost() == null){
            Intent i = new Intent(getContext(),NoConnectivityActivity.class);
            startActivity(i);
        }
        // Tracking stops whether or not a connection is found.
        if(tracker != null) {

            tracker.stopTracking();
        }
    }
    @Override
    public void onResume(){
        super.onResume();
        // The host must be MainActivity, as the cast requires; showMessage receives the group's
        // category name each time the fragment resumes.
        MainActivity m = (MainActivity) getActivity();
        String s = categoryData.getCategoryNames().get(getArguments().getInt("adapterPosition"));
        m.showMessage(s);
    }
}

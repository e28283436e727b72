/*
 * Builds the main category screen: it inflates a layout, gives its root layout the themed
 * background, and fills a grid RecyclerView with the category names from a new PlaceCatalog
 * through a CategoryAdapter. The number of grid columns comes from the screen width in dp, and
 * every resume passes a prompt to MainActivity.showMessage.
 */
package com.dorrovik.tuhin.aroundme.fragments;

import android.content.Context;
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
import com.dorrovik.tuhin.aroundme.PlaceCatalog;
import com.dorrovik.tuhin.aroundme.R;
import com.dorrovik.tuhin.aroundme.ThemeBackground;
import com.dorrovik.tuhin.aroundme.adapters.CategoryAdapter;

public class CategoriesFragment extends Fragment
{
    LinearLayout layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView=inflater.inflate(R.layout.fragment_main_categories,container,false);
        RecyclerView list1=(RecyclerView)rootView.findViewById(R.id.rcv1);

        layout=(LinearLayout)rootView.findViewById(R.id.ll1);
        new ThemeBackground(getContext()).applyBackground(layout);
        PlaceCatalog data=new PlaceCatalog();


        CategoryAdapter adapter=new CategoryAdapter(getContext(),data.getCategoryNames(),1);
        // The span count is worked out from the display metrics each time the view is created.
        list1.setLayoutManager(new GridLayoutManager(getContext(),calculateColumnCount(getContext())));
        list1.setAdapter(adapter);

        return rootView;
    }


    /**
     * Converts the screen width from pixels to dp and divides by a 180 dp column, truncating: 1080
     * px at density 3.0 is 360 dp, giving 2 columns; 1440 px at density 3.5 is about 411 dp, which
     * is still 2.
     */
    public int calculateColumnCount(Context context)
    {
        DisplayMetrics displayMetrics=context.getResources().getDisplayMetrics();
        float widthPx=displayMetrics.widthPixels;
        float scaleFactor=displayMetrics.density;
        float widthDp=widthPx/scaleFactor;
        float columnWidthDp=180.0f;
        int columnCount=(int)(widthDp/columnWidthDp);
        return columnCount;
    }

    @Override
    public void onResume()
    {
        // The cast needs the host activity to be MainActivity; any other host throws
        // ClassCastException.
        super.onResume();
        ((MainActivity)getActivity()).showMessage("Select main category");
    }
}

/*
 * Lists nearby places of the type given in the type argument, nearest first. onCreateView reads
 * the saved distance unit, checks that google.com resolves and then starts a NearbyPlacesTask with
 * this fragment as its PlaceSearchListener; expandSearch starts the same task again with 2 as the
 * second argument. onPlacesFound receives the results as parallel columns and works out each
 * place's distance from the location saved in preferences. It then sorts all the columns together
 * and hands them to a ResultAdapter.
 */
package com.dorrovik.tuhin.aroundme.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorrovik.tuhin.aroundme.Activities.MainActivity;
import com.dorrovik.tuhin.aroundme.Activities.NoConnectivityActivity;
import com.dorrovik.tuhin.aroundme.NearbyPlacesTask;
import com.dorrovik.tuhin.aroundme.PlaceSearchListener;
import com.dorrovik.tuhin.aroundme.PlaceTypeMapper;
import com.dorrovik.tuhin.aroundme.R;
import com.dorrovik.tuhin.aroundme.SnackbarHelper;
import com.dorrovik.tuhin.aroundme.ThemeBackground;
import com.dorrovik.tuhin.aroundme.adapters.ResultAdapter;
import com.dorrovik.tuhin.aroundme.utils.ConnectivityChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlaceListFragment extends Fragment implements PlaceSearchListener
{
    RecyclerView recyclerView;
    /**
     * type comes from the arguments and is reused by expandSearch; unit is km unless a unit
     * preference has been saved.
     */
    String type,unit;
    View view;

    List<String> latitudes;
    /**
     * One-element output buffer for Location.distanceBetween, which writes the distance in metres
     * into index 0; it is allocated in onCreateView and has to exist before onPlacesFound runs.
     */
    float[] distances;

    double userLatitude, userLongitude;
    LinearLayout container;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // getArguments() must be non-null here; a fragment created without arguments throws.
        type=getArguments().getString("type");

        view=inflater.inflate(R.layout.fragment_result_list,container,false);

        SharedPreferences myPreferences=getActivity().getSharedPreferences("distance_unit",Context.MODE_PRIVATE);

        if(myPreferences.contains("unit"))
        {
            unit=myPreferences.getString("unit","");
        }
        else
        {
            unit="km";
        }

        this.container=(LinearLayout)view.findViewById(R.id.activity_list_result);
        new ThemeBackground(getContext()).applyBackground(this.container);

        recyclerView=(RecyclerView)view.findViewById(R.id.result_list);

        // If the google.com lookup returns null, this counts as no connectivity:
        // NoConnectivityActivity opens instead of a search, and the empty list view is still
        // returned.
        ConnectivityChecker checker=new ConnectivityChecker(getContext());
        String googleHost=checker.resolveGoogleHost();

        if(googleHost==null)
        {
            Intent intentNo=new Intent(getContext(), NoConnectivityActivity.class);
            startActivity(intentNo);

        }
        else
        {
            // Passes 1 as the second argument, while expandSearch passes 2.
            new NearbyPlacesTask(getContext(), this,view).execute(type,"1");
        }


        distances=new float[1];

        return view;
    }

    @Override
    public void expandSearch(String placeType)
    {
        ConnectivityChecker checker=new ConnectivityChecker(getContext());
        String googleHost=checker.resolveGoogleHost();

        if(googleHost==null)
        {
            Intent intentNo=new Intent(getContext(), NoConnectivityActivity.class);
            startActivity(intentNo);
        }
        else
        {

            new NearbyPlacesTask(getContext(), this,view).execute(type, "2");
        }
    }

    /**
     * Expects five columns of equal length in this order: latitudes, longitudes, names, addresses,
     * place ids, with the coordinates as decimal strings.
     */
    @Override
    public void onPlacesFound(List<List<String>> all)
    {

            try
            {

                // getContext() is null once the fragment is detached before results arrive. Those results
                // are dropped and only logged.
                if (getContext()!= null)
                {
                    SharedPreferences myPreferences2 = getContext().getSharedPreferences("c_location", Context.MODE_PRIVATE);
                    // No list is built unless a saved lat entry exists; lng is read whenever lat
                    // is present.
                    if (myPreferences2.contains("lat"))
                    {
                        // Both coordinates are stored as strings; a malformed one throws
                        // NumberFormatException, which the catch below logs, leaving the list
                        // empty.
                        userLatitude = Double.valueOf(myPreferences2.getString("lat", null));
                        userLongitude = Double.parseDouble(myPreferences2.getString("lng", null));
                        latitudes = all.get(0);

                        List<String> longitudes = all.get(1);
                        List<String> names = all.get(2);
                        List<String> addresses = all.get(3);
                        List<String> placeIds = all.get(4);
                        List<Integer> distances_int = new ArrayList<>();

                        PlaceTypeMapper mapper=new PlaceTypeMapper();
                        String displayName=mapper.toDisplayName(type);
                        // Capitalises the first letter of the mapped name, and the message
                        // replaces underscores with spaces and adds an s: a mapped name of
                        // gas_station with five results shows as We found 5 Gas stations around
                        // you.
                        displayName=displayName.substring(0,1).toUpperCase()+displayName.substring(1);

                        SnackbarHelper helper=new SnackbarHelper();
                        helper.showMessage(view,"We found "+longitudes.size()+" "+displayName.replace("_"," ")+"s around you",getContext());


                        for (int a=0; a<latitudes.size(); a++)
                        {
                            // Math.round turns the float metres into whole metres, for example
                            // 152.6 into 153.
                            Location.distanceBetween(Double.parseDouble(latitudes.get(a)), Double.parseDouble(longitudes.get(a)), userLatitude, userLongitude, distances);
                            int distance = Math.round(distances[0]);
                            distances_int.add(distance);
                        }
                        // The columns are copied into arrays so the sort can swap entries of all
                        // six at the same index.
                        String[] arr1 = names.toArray(new String[names.size()]);
                        String[] arr2 = addresses.toArray(new String[addresses.size()]);
                        String[] arr3 = latitudes.toArray(new String[latitudes.size()]);
                        String[] arr4 = longitudes.toArray(new String[longitudes.size()]);
                        String[] arr5 = placeIds.toArray(new String[placeIds.size()]);
                        Integer[] arr6 = distances_int.toArray(new Integer[distances_int.size()]);

                        // sort all columns together by distance, nearest first
                        int someX;
                        String someY,someZ,someP,someQ,someR;
                        // Exchange sort: each position k is compared with every later one and
                        // swapped whenever the later distance is smaller, so after pass k the
                        // smallest remaining distance sits at k. All six columns are swapped
                        // together, which keeps every row aligned; distances 300, 120, 450 end as
                        // 120, 300, 450, with their names and ids moved with them. The number of
                        // comparisons grows with the square of the place count.
                        for (int k = 0; k < arr6.length; k++)
                        {
                            for(int y = k + 1; y < arr6.length; y++)
                            {
                                if ( arr6[k] > arr6[y])
                                {
                                    someX = arr6[k];
                                    someY=arr1[k];
                                    someZ=arr2[k];
                                    someP=arr3[k];
                                    someQ=arr4[k];
                                    someR=arr5[k];
                                    arr6[k] = arr6[y];
                                    arr1[k]=arr1[y];
                                    arr2[k]=arr2[y];
                                    arr3[k]=arr3[y];
                                    arr4[k]=arr4[y];
                                    arr5[k]=arr5[y];
                                    arr6[y] = someX;
                                    arr1[y]=someY;
                                    arr2[y]=someZ;
                                    arr3[y]=someP;
                                    arr4[y]=someQ;
                                    arr5[y]=someR;
                                }
                            }

                        }
                        // Arrays.asList wraps the sorted arrays as fixed-size lists without
                        // copying them.
                        List<String> newnames=Arrays.asList(arr1);
                        List<String> newaddresses=Arrays.asList(arr2);
                        List<String> newlatitudes=Arrays.asList(arr3);
                        List<String> newlongitudes=Arrays.asList(arr4);
                        List<String> newplaceids=Arrays.asList(arr5);
                        List<Integer> newdistances=Arrays.asList(arr6);
                        // The unit string is passed along unchanged; the distances themselves are
                        // whole metres.
                        ResultAdapter listAdapter = new ResultAdapter(newnames, newaddresses,
                                newlatitudes, newlongitudes, newplaceids, newdistances, unit, getContext());
                        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setAdapter(listAdapter);
                    }
                }

                else
                {
                    Log.d("toofastback","yes");
                }
            }
            catch (NumberFormatException e)
            {
                e.printStackTrace();
                Log.d("backback", String.valueOf(e));
            }

    }

    /**
     * The cast needs the host to be MainActivity.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        ((MainActivity)getActivity()).showMessage("Places around you");
    }
}

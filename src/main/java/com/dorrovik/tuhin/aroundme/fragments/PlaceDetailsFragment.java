/*
 * Shows one place's name, phone number, address and rating, looked up by the place_id argument
 * through the Places GeoDataApi. onCreateView builds and connects a GoogleApiClient, requests the
 * place by id and fills the views from the first result in a callback. That callback also wires a
 * confirm-then-call dialog on the phone number and a share button. The client is shared across the
 * lifecycle methods: onStop disconnects it, onStart reconnects it, and onDestroy disconnects it if
 * it is still connected.
 */
package com.dorrovik.tuhin.aroundme.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorrovik.tuhin.aroundme.Activities.MainActivity;
import com.dorrovik.tuhin.aroundme.PlaceCatalog;
import com.dorrovik.tuhin.aroundme.R;
import com.dorrovik.tuhin.aroundme.ThemeBackground;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Places;

public class PlaceDetailsFragment extends Fragment implements com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks,com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener
{
    PlaceCatalog dataSource=new PlaceCatalog();
    /**
     * Holds the pending lookup; its callback fills the views once the result arrives.
     */
    com.google.android.gms.common.api.PendingResult<com.google.android.gms.location.places.PlaceBuffer> placeResult;
    TextView nameView,addressView,phoneView;
    RatingBar ratingBar;
    private String placeId;
    private com.google.android.gms.common.api.GoogleApiClient apiClient;
    LinearLayout container;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView= inflater.inflate(R.layout.fragment_result_details_only,container,false);
        this.container=(LinearLayout)rootView.findViewById(R.id.ll2);
        new ThemeBackground(getContext()).applyBackground(this.container);
        nameView=(TextView)rootView.findViewById(R.id.tv1);
        phoneView=(TextView)rootView.findViewById(R.id.tv2);
        addressView=(TextView)rootView.findViewById(R.id.tv3);
        ratingBar=(RatingBar)rootView.findViewById(R.id.rb);
        final FloatingActionButton fab=(FloatingActionButton)rootView.findViewById(R.id.fab);

        // With no arguments placeId stays null, and that null is what the lookup below receives.
        if(getArguments()!=null)
            placeId=getArguments().getString("place_id");

        // The client is built once per fragment instance, so a repeated onCreateView reuses it
        // instead of registering the callbacks a second time.
        if (apiClient == null)
        {
            apiClient = new com.google.android.gms.common.api.GoogleApiClient.Builder(getContext())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addApi(Places.GEO_DATA_API)
                    .addApi(Places.GEO_DATA_API)
                    .addApi(Places.PLACE_DETECTION_API)
                    .addApi(LocationServices.API)
                    .addOnConnectionFailedListener(this)
                    .build();
            apiClient.connect();

        }



        // connect() does not wait for the connection, so the request is issued immediately and the
        // views stay empty until the callback runs.
        placeResult = Places.GeoDataApi.getPlaceById(apiClient, placeId);
        placeResult.setResultCallback(new com.google.android.gms.common.api.ResultCallback<com.google.android.gms.location.places.PlaceBuffer>()
        {
            @Override
            public void onResult(com.google.android.gms.location.places.PlaceBuffer places)
            {
                // The views are filled only when the status succeeds and at least one place comes
                // back; otherwise the layout keeps its empty fields and the failure is only
                // logged.
                if (places.getStatus().isSuccess() && places.getCount() > 0)
                {
                    final com.google.android.gms.location.places.Place place = places.get(0);
                    final String name=(String) place.getName();
                    final String phone=(String) place.getPhoneNumber();
                    String address=(String) place.getAddress();
                    Float rating=place.getRating();

                    nameView.setText(name);
                    // An empty phone string shows a red notice and leaves the view without the
                    // phone icon or a click handler; a non-empty number gets both and opens the
                    // call prompt when tapped.
                    if(phone.length()==0)
                    {
                        phoneView.setText("Phone Number is not Shared");
                        phoneView.setTextColor(Color.RED);
                    }
                    else
                    {
                        phoneView.setText(phone);
                        phoneView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_phone,0);
                        phoneView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v)
                            {
                                // The prompt layout is inflated with no parent and attached to the
                                // dialog further down, and the dialog window is made transparent
                                // so only the inflated layout is drawn.
                                View promptView= LayoutInflater.from(getContext()).inflate(R.layout.prompt_no,null);
                                final android.support.v7.app.AlertDialog.Builder builder=new android.support.v7.app.AlertDialog.Builder(getContext());
                                final android.support.v7.app.AlertDialog alertDialog=builder.create();
                                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                final Button yes = (Button) promptView.findViewById(R.id.b1);
                                final Button no = (Button) promptView.findViewById(R.id.b2);
                                // This nameView is a local from the prompt layout and shadows the
                                // fragment field of the same name.
                                TextView nameView = (TextView) promptView.findViewById(R.id.tv1);
                                final TextView cancel = (TextView) promptView.findViewById(R.id.b3);
                                nameView.setText("Call " + name + " ?");

                                yes.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        // ACTION_CALL dials right away with no dialer screen, so
                                        // the app needs the CALL_PHONE permission; without it the
                                        // app's permission request comes instead.
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                        if(ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                                            ((MainActivity) getActivity()).checkPermissions(getActivity());
                                        else
                                        PlaceDetailsFragment.this.startActivity(intent);
                                        // The dialog closes whether the call started or the
                                        // permission request was made instead.
                                        alertDialog.dismiss();
                                    }
                                });
                                // The no button and the cancel text both just close the dialog
                                // without calling.
                                no.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        alertDialog.dismiss();
                                    }
                                });
                                cancel.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        alertDialog.dismiss();
                                    }
                                });
                                alertDialog.setView(promptView);
                                alertDialog.show();
                            }
                        });
                    }
                    addressView.setText(address);

                    // Ratings below 0.5 hide the bar instead of showing empty stars: 0.3 hides it,
                    // while 4.2 is set on the bar as it is.
                    if(rating<0.5)
                        ratingBar.setVisibility(View.GONE);
                    else
                        ratingBar.setRating(rating);

                    String url="https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
                    String link1=getResources().getString(R.string.app_link);

                    Spanned link;

                    // Html.fromHtml(String) is deprecated from API 24 (N), so the overload that
                    // takes flags is used there and the single-argument one on older versions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    {
                        link= Html.fromHtml(link1,0);
                    }
                    else
                    {
                        link = Html.fromHtml(link1);
                    }
                    // The share text is built once per result from the captured name, address and
                    // phone, one per line, followed by a fixed line about the app.
                    final String send=name+"\n"+address+"\n"+phone+"\n\nI found this place via the app : *Around Me*\nhttps://play.google.com/store/apps/details?id=com.example.aroundme";
                    fab.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            // Sends the text as plain text through a chooser, so the user picks
                            // the target app; the chooser title comes from the send_to string.
                            Intent share=new Intent();
                            share.setAction(Intent.ACTION_SEND);
                            share.putExtra(Intent.EXTRA_TEXT,send);
                            share.setType("text/plain");
                            PlaceDetailsFragment.this.startActivity(Intent.createChooser(share, getResources().getText(R.string.send_to)));
                        }
                    });

                    Log.i("placesss", "Place found: " + place.getName() + place.getPhoneNumber() + place.getRating());
                }
                else
                {
                    Log.e("placesss", "Place not found");
                }
                // Releasing the buffer frees its data; it runs on both branches and only after the
                // values the views and listeners need have been read.
                places.release();
            }
        });

        return rootView;
    }

    /**
     * The connection callbacks do nothing; the lookup is issued from onCreateView rather than from
     * here.
     */
    @Override
    public void onConnected(Bundle bundle)
    {

    }

    @Override
    public void onConnectionSuspended(int i)
    {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {

    }

    /**
     * Disconnects on every stop; onStart reconnects, and the client already exists by then because
     * onCreateView runs before onStart.
     */
    @Override
    public void onStop()
    {
        super.onStop();
        apiClient.disconnect();

    }


    @Override
    public void onStart()
    {
        super.onStart();
        apiClient.connect();
    }

    /**
     * Disconnects the client only if it is still connected when the fragment is destroyed; onStop
     * normally disconnects it earlier.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if(apiClient!=null && apiClient.isConnected())
        {
            apiClient.stopAutoManage(getActivity());
            apiClient.disconnect();
        }
    }
}

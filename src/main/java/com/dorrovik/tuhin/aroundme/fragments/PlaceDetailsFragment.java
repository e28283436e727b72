package com.dorrovik.tuhin.aroundme.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.a.i;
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

import com.dorrovik.tuhin.aroundme.PlaceCatalog;
import com.dorrovik.tuhin.aroundme.R;
import com.dorrovik.tuhin.aroundme.ThemeBackground;
import com.google.android.gms.common.a_2;
import com.google.android.gms.location.g;
import com.google.android.gms.location.places.o;

/**
 * Shows one place's name, phone, address and rating, looked up by place_id, with call and share
 * actions.
 */
public class PlaceDetailsFragment extends i implements com.google.android.gms.common.api.c.b,com.google.android.gms.common.api.c.c_2
{
    PlaceCatalog dataSource=new PlaceCatalog();
    com.google.android.gms.common.api.d<com.google.android.gms.location.places.f> placeResult;
    TextView nameView,addressView,phoneView;
    RatingBar ratingBar;
    private String placeId;
    private com.google.android.gms.common.api.c apiClient;
    LinearLayout container;
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView= inflater.inflate(R.layout.fragment_result_details_only,container,false);
        this.container=(LinearLayout)rootView.findViewById(R.id.ll2);
        new ThemeBackground(j()).applyBackground(this.container);
        nameView=(TextView)rootView.findViewById(R.id.tv1);
        phoneView=(TextView)rootView.findViewById(R.id.tv2);
        addressView=(TextView)rootView.findViewById(R.id.tv3);
        ratingBar=(RatingBar)rootView.findViewById(R.id.rb);
        final FloatingActionButton fab=(FloatingActionButton)rootView.findViewById(R.id.fab);

        // With no arguments, placeId stays null and the lookup below is still issued.
        if(h()!=null)
            placeId=h().getString("place_id");

        // The client is built only once for this fragment instance. It connects right away, so the
        // lookup below is queued on it.
        if (apiClient == null)
        {
            apiClient = new com.google.android.gms.common.api.c.a(j())
                    .a(g.a)
                    .a((com.google.android.gms.common.api.c.b)this)
                    .a(o.c)
                    .a(o.c)
                    .a(o.d)
                    .a(g.a)
                    .a((com.google.android.gms.common.api.c.c_2)this)
                    .b();
            apiClient.b();

        }



        // The result arrives later on the callback. The views it writes to are bound above, before
        // the request is sent.
        placeResult = o.e.a(apiClient, placeId);
        placeResult.a(new com.google.android.gms.common.api.g<com.google.android.gms.location.places.f>()
        {
            @Override
            public void a(com.google.android.gms.location.places.f places)
            {
                // Needs a success status and at least one result. Only the first result is used.
                if (places.a().e() && places.b() > 0)
                {
                    final com.google.android.gms.location.places.e place = places.b(0);
                    // The place's values are copied into locals here because the result buffer is
                    // released at the end of this callback.
                    final String name=(String) place.b();
                    final String phone=(String) place.c();
                    String address=(String) place.a();
                    Float rating=place.d();

                    nameView.setText(name);
                    // An empty phone string shows a red notice with no call action. The phone icon
                    // and click handler are added only when a number exists.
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
                                View promptView= LayoutInflater.from(j()).inflate(R.layout.prompt_no,null);
                                final android.support.v7.app.b.a builder=new android.support.v7.app.b.a(j());
                                final android.support.v7.app.b alertDialog=builder.b();
                                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                final Button yes = (Button) promptView.findViewById(R.id.b1);
                                final Button no = (Button) promptView.findViewById(R.id.b2);
                                TextView nameView = (TextView) promptView.findViewById(R.id.tv1);
                                final TextView cancel = (TextView) promptView.findViewById(R.id.b3);
                                nameView.setText("Call " + name + " ?");

                                yes.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        // ACTION_CALL dials right away with no dialer screen, so
                                        // the app needs the CALL_PHONE permission.
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                        PlaceDetailsFragment.this.a(intent);
                                        alertDialog.dismiss();
                                    }
                                });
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
                                // The prompt view is attached after its buttons are wired, and
                                // only then is the dialog shown.
                                alertDialog.a(promptView);
                                alertDialog.show();
                            }
                        });
                    }
                    addressView.setText(address);

                    // Ratings below 0.5 are treated as no rating, and the bar is hidden.
                    if(rating<0.5)
                        ratingBar.setVisibility(View.GONE);
                    else
                        ratingBar.setRating(rating);

                    String url="https://play.google.com/store/apps/details?id=" + k().getPackageName();
                    String link1=l().getString(R.string.app_link);

                    Spanned link;

                    // The Html.fromHtml overload that takes flags exists only from Android N.
                    // Older versions use the single-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    {
                        link= Html.fromHtml(link1,0);
                    }
                    else
                    {
                        link = Html.fromHtml(link1);
                    }
                    // The share text joins name, address and phone with newlines. The phone line
                    // is empty when no number is shared.
                    final String send=name+"\n"+address+"\n"+phone+"\n\nI found this place via the app : *Around Me*\nhttps://play.google.com/store/apps/details?id=com.example.aroundme";
                    fab.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            Intent share=new Intent();
                            share.setAction(Intent.ACTION_SEND);
                            share.putExtra(Intent.EXTRA_TEXT,send);
                            share.setType("text/plain");
                            PlaceDetailsFragment.this.a(Intent.createChooser(share, l().getText(R.string.send_to)));
                        }
                    });

                    Log.i("placesss", "Place found: " + place.b() + place.c() + place.d());
                }
                else
                {
                    Log.e("placesss", "Place not found");
                }
                // Releases the result buffer. Place objects from it must not be read after this
                // point.
                places.c_();
            }
        });

        return rootView;
    }

    @Override
    public void a(Bundle bundle)
    {

    }

    @Override
    public void c(int i)
    {

    }

    @Override
    public void a(a_2 connectionResult)
    {

    }

    @Override
    public void v()
    {
        super.v();
        // Disconnects when the fragment stops. The connect in the method below pairs with this
        // one.
        apiClient.c();

    }


    @Override
    public void d()
    {
        super.d();
        apiClient.b();
    }

    @Override
    public void e()
    {
        super.e();
        // Only a client that exists and reports connected is cleaned up on destroy.
        if(apiClient!=null && apiClient.d())
        {
            apiClient.a(k());
            apiClient.c();
        }
    }
}

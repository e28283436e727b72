/*
 * Lists search results as cards that show a name, a vicinity and a distance line in metric or
 * imperial form, and opens a details fragment when a card is tapped. The data arrives as six
 * parallel lists indexed by position, plus a unit string. Because names sets the item count, every
 * other list must be at least as long. The view holder keeps references to the same lists and, on
 * a tap, copies that position's values into a Bundle for ResultDetailsFragment in R.id.mainFrame.
 * Colours follow the "style" entry of the "theme" preferences, as in the category list.
 */
package com.dorrovik.tuhin.aroundme.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrovik.tuhin.aroundme.AnimationHelper;
import com.dorrovik.tuhin.aroundme.PlaceCatalog;
import com.dorrovik.tuhin.aroundme.R;
import com.dorrovik.tuhin.aroundme.fragments.ResultDetailsFragment;

import java.util.List;

public class ResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    Context context;
    List<String> names;
    List<String> vicinities;
    List<String> latitudes;
    List<String> longitudes;
    private List<String> placeIds;
    /**
     * Distances in metres, as the "Meter" label shows; latitudes and longitudes stay strings and
     * are passed on without being parsed.
     */
    List<Integer> distances;
    /**
     * Only the exact string "km" selects metric output; any other value gives miles and yards.
     */
    private String unit;

    PlaceCatalog categoryData = new PlaceCatalog();

    public ResultAdapter(List<String> names,List<String> vicinities, List<String> latitudes
            , List<String> longitudes, List<String> placeIds, List<Integer> distances, String unit, Context context) {
        this.names = names;
        this.vicinities = vicinities;
        this.latitudes = latitudes;
        this.longitudes = longitudes;
        this.placeIds = placeIds;
        this.distances = distances;
        this.unit = unit;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return createResultHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindResult((ResultViewHolder) holder, position);
    }
    /**
     * Sets the texts, distance label, animation and colours on every bind, since holders are
     * reused for other positions.
     */
    public void bindResult(ResultViewHolder holder, int position) {

        Double l = Double.valueOf(distances.get(position));

        holder.nameView.setText(names.get(position));
        holder.vicinityView.setText(vicinities.get(position));
        // Metric output: under 1000 m shows whole metres, e.g. 640 gives "640 Meter away"; from
        // 1000 m both forms appear, e.g. 2500 gives "2500 Meter / 2.50 Km away". String.format
        // uses the default locale, so the decimal separator can differ.
        if (unit.equals("km")) {
            if (l < 1000) {
                holder.distanceView.setText(Math.round(l)+" Meter away");
            } else {
                String s = String.format("%.2f",l / 1000);
                holder.distanceView.setText(Math.round(l)+" Meter / "+s+" Km away");
            }
        }
        else {
            // There are 1609.344 m in a mile. Under one mile, yards and miles are both shown, e.g.
            // 800 m is 0.497 mi and 875.2 yd, printed "875 Yard / 0.50 Mile away"; 5000 m gives
            // "3.11 mile away".
            double miles = l/1609.344;
            String s = String.format("%.2f",miles);
            if(miles < 1){
                double yards = l * 1.094;
                String k = String.format("%.2f",yards);
                k = String.valueOf(Math.round(yards));
                holder.distanceView.setText(k+" Yard / "+s+" Mile away");
            }
            else {
                holder.distanceView.setText(s + " mile away");
            }
        }
        AnimationHelper.slideIn(context, holder.itemView);
        SharedPreferences preferences = context.getSharedPreferences("theme",Context.MODE_PRIVATE);
        String s1 = preferences.getString("style",null);
        // "vibrant" recolours only the name and vicinity; other styles also set the card
        // background and the distance colour.
        if(s1.equals("vibrant")){
            holder.nameView.setTextColor(context.getResources().getColor(R.color.text_color_2));
            holder.vicinityView.setTextColor(context.getResources().getColor(R.color.text_color_2));
        }
        else {

            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.classic_background));
            holder.nameView.setTextColor(context.getResources().getColor(R.color.classic_background1));
            holder.vicinityView.setTextColor(context.getResources().getColor(R.color.classic_background1));
            holder.distanceView.setTextColor(context.getResources().getColor(R.color.text_color_2));
        }
    }

    public ResultViewHolder createResultHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).
                inflate(R.layout.layout_result_item, parent, false);
        // The holder gets the adapter's list references, so a tap reads whatever those lists hold
        // at that moment.
        return new ResultViewHolder(v, context, names,vicinities, latitudes, longitudes, distances, placeIds);
    }


    /**
     * Static, so it reaches the data only through the context and lists handed to its constructor.
     */
    public static class ResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener  {

        private final Context context;
        private final List<String> names;
        private final List<String> vicinities;
        private final List<String> latitudes;
        private final List<String> longitudes;
        private final List<Integer> distances;
        private final List<String> placeIds;
        TextView nameView, vicinityView, distanceView;
        CardView cardView;
        public ResultViewHolder(View itemView, Context ctx, List<String> name
                , List<String> vicinity, List<String> lat, List<String> lng, List<Integer> dists, List<String> p_id) {
            super(itemView);
            context = ctx;
            names = name;
            vicinities = vicinity;
            latitudes = lat;
            longitudes = lng;
            distances = dists;
            placeIds = p_id;
            itemView.setOnClickListener(this);
            nameView = (TextView) itemView.findViewById(R.id.tv1);
            vicinityView = (TextView) itemView.findViewById(R.id.tv2);
            distanceView = (TextView) itemView.findViewById(R.id.tv3);
            cardView = (CardView) itemView.findViewById(R.id.card_view1);
        }

        @Override
        public void onClick(View v) {
            AppCompatActivity activity = (AppCompatActivity) v.getContext();
            Fragment fragment;
            fragment = new ResultDetailsFragment();
            Bundle arguments = new Bundle();
            // Every key is read at the holder's current adapter position, so all values come from
            // the same index; these are the same keys PlaceMapFragment reads from its arguments.
            arguments.putString("name", names.get(getAdapterPosition()));
            arguments.putString("vicinity", vicinities.get(getAdapterPosition()));
            arguments.putString("lat", latitudes.get(getAdapterPosition()));
            arguments.putString("lng", longitudes.get(getAdapterPosition()));
            arguments.putInt("distance", distances.get(getAdapterPosition()));
            arguments.putString("place_id", placeIds.get(getAdapterPosition()));
            fragment.setArguments(arguments);
            // The back-stack entry is named "ResultDetailsFragment", so Back, or a pop by that
            // name, returns to this list.
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.mainFrame, fragment).addToBackStack("ResultDetailsFragment").commit();
        }
    }

}

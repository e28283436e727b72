/*
 * Shows a list of place-type strings as themed cards in a RecyclerView and turns a tap into a
 * fragment swap in R.id.mainFrame. PlaceTypeMapper turns each string into a capitalised label, and
 * the card colours follow the "style" value in the "theme" preferences. The layoutMode given at
 * construction decides what a tap opens: mode 1 opens SubCategoriesFragment with the tapped
 * position, and any other mode opens PlaceListFragment with the tapped string as its "type".
 * SubCategoriesFragment builds this adapter in mode 2 for one group, so the two screens form a
 * two-level drill-down.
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
import com.dorrovik.tuhin.aroundme.PlaceTypeMapper;
import com.dorrovik.tuhin.aroundme.R;
import com.dorrovik.tuhin.aroundme.fragments.PlaceListFragment;
import com.dorrovik.tuhin.aroundme.fragments.SubCategoriesFragment;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    PlaceCatalog categoryData;
    private final Context context;
    /**
     * The raw place-type strings; their order fixes adapter positions, and in mode 1 that position
     * is what SubCategoriesFragment uses to pick a group.
     */
    private final List<String> categories;
    private int layoutMode;

    public CategoryAdapter(Context context, List<String> categories, int layoutMode) {
        categoryData = new PlaceCatalog();
        this.context = context;
        this.categories = categories;
        this.layoutMode = layoutMode;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return createCategoryHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCategory((CategoryViewHolder) holder, position);
    }

    /**
     * Sets the label, text size, animation and theme colours on every bind, because RecyclerView
     * reuses holders for other positions.
     */
    public void bindCategory(CategoryViewHolder holder, int position) {
        String item = categories.get(position);
        String s = new PlaceTypeMapper().toDisplayName(item);
        // Only the first character is upper-cased, so a display name "bus_station" becomes
        // "Bus_station" here and "Bus station" once underscores are replaced below; the mapped
        // name must have at least one character for substring(0, 1).
        String c = s.substring(0, 1).toUpperCase() + s.substring(1);
        // Labels longer than 16 characters get a smaller text size; others get the layout's 18 sp
        // back, since views are reused.
        if(s.length() > 16){

            holder.titleView.setTextSize(16);
        }
        else holder.titleView.setTextSize(18);
        holder.titleView.setText(c.replace("_", " "));
        // Runs on every bind, so a card also slides in again when it scrolls back into view.
        AnimationHelper.slideIn(context, holder.itemView);
        SharedPreferences preferences = context.getSharedPreferences("theme",Context.MODE_PRIVATE);
        String s1 = preferences.getString("style",null);
        // "vibrant" changes only the title colour and keeps the layout's card background; any
        // other stored style gets the classic card background and title colour.
        if(s1.equals("vibrant")){
            holder.titleView.setTextColor(context.getResources().getColor(R.color.text_color_2));
        }
        else {
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.classic_background));
            holder.titleView.setTextColor(context.getResources().getColor(R.color.classic_background1));
        }
    }

    public CategoryViewHolder createCategoryHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).
                inflate(R.layout.layout_main_category, parent, false);
        return new CategoryViewHolder(v);
    }


    /**
     * Finds the title and card views once per inflated layout and handles taps anywhere on the
     * card.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        CardView cardView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            titleView = (TextView) itemView.findViewById(R.id.tv);
            cardView = (CardView) itemView.findViewById(R.id.ll1);
        }

        @Override
        public void onClick(View v) {
            // The view's context is cast to AppCompatActivity, so the list must be hosted in one
            // to reach its fragment manager.
            AppCompatActivity activity = (AppCompatActivity) v.getContext();

            if (layoutMode == 1) {
                Fragment fragment = new SubCategoriesFragment();
                Bundle arguments = new Bundle();
                // The position, not the string, is passed on; SubCategoriesFragment uses it to
                // index both PlaceCatalog's group list and its name list.
                arguments.putInt("adapterPosition", getAdapterPosition());
                fragment.setArguments(arguments);

                // Added to the back stack so Back returns to this list; only the enter and exit
                // animations are set for this transaction.
                activity.getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.back_slide_in, R.anim.back_slide_out).replace(R.id.mainFrame, fragment).addToBackStack(null).commit();


            } else {
                Fragment fragment = new PlaceListFragment();
                Bundle arguments = new Bundle();
                // The raw type string, not the display label, goes to PlaceListFragment under
                // "type".
                arguments.putString("type", categories.get(getAdapterPosition()));

                fragment.setArguments(arguments);
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.mainFrame, fragment).addToBackStack(null).commit();
            }
        }
    }

}

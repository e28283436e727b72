/*
 * Turns a Places API type string into display text: four types get fixed replacements, and any
 * other value comes back unchanged, underscores included.
 */
package com.dorrovik.tuhin.aroundme;

import android.util.Log;

public class PlaceTypeMapper {
    public String toDisplayName(String raw) {

        String formatted;
        if (raw.equals("jewelry_store")) {
            formatted = "jewellery_store";

        } else if (raw.equals("shopping_mall")) {
            formatted = "shops";

        } else if (raw.equals("night_club")) {
            Log.d("night_club","night_club");
            formatted = "clubs";

        }
        else if (raw.equals("rv_park")) {
            formatted = "recreational vehicle park";
        }
        else
            formatted = raw;

        return formatted;
    }
}

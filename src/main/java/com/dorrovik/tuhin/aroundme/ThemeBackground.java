/*
 * Reads the "style" value from the "theme" preferences once, at construction, then gives a layout
 * the vibrant background when it equals "vibrant" and the vintage one otherwise. A theme saved
 * after construction is not seen by this instance.
 */
package com.dorrovik.tuhin.aroundme;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.LinearLayout;

public class ThemeBackground {
    SharedPreferences prefs;
    String style;

    public ThemeBackground(Context context) {
        prefs = context.getSharedPreferences("theme", Context.MODE_PRIVATE);
        style = prefs.getString("style", null);
    }
    public void applyBackground(LinearLayout characterLayout) {
        if (style.equals("vibrant")) {
            characterLayout.setBackgroundResource(R.drawable.bg_vibrant);
        } else {
            characterLayout.setBackgroundResource(R.drawable.bg_vintage);
        }
    }
}

/*
 * Shows a long-duration Snackbar on the given view with bold 14 sp text in the app's icon color
 * and an Ok action in the shadow color that closes it.
 */
package com.dorrovik.tuhin.aroundme;

import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

public class SnackbarHelper {
    public void showMessage(View anchorView, String msg, Context context){

        Snackbar snackbar = Snackbar.make(anchorView, msg, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextSize(14);
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextColor(context.getResources().getColor(R.color.icon_color));

        snackbar.setActionTextColor(context.getResources().getColor(R.color.splash_text_shadow));
        snackbar.setAction("Ok", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The anonymous listener can read the local snackbar because it is never
                // reassigned, which makes it effectively final.
                snackbar.dismiss();
            }
        });
        snackbar.show();
    }
}

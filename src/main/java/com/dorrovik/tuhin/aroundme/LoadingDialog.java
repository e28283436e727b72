/*
 * Wraps one spinner-style ProgressDialog, built in the constructor with a fixed wait message,
 * which show and dismiss both act on; dismiss does nothing if it is not showing.
 */
package com.dorrovik.tuhin.aroundme;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog {

    ProgressDialog dialog;

    public LoadingDialog(Context context) {



        dialog = new ProgressDialog(context, R.style.CustomDialog);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("Loading... Please wait.");
    }

    public void show() {
        dialog.show();
    }


    public void dismiss(){
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }


}

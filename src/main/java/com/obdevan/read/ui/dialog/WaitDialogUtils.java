package com.obdevan.read.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * A plain wait dialog, shown while Google Play is asked for a product.
 */
public class WaitDialogUtils {

    private static Dialog dialog;

    public static void showDialog(Activity activity) {
        dismissDialog();
        dialog = new Dialog(activity);
        dialog.setContentView(new ProgressBar(activity));
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}

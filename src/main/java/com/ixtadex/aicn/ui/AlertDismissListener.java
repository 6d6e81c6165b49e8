/*
 * Positive-button handler for the first alert that ShowAlertRunnable builds; pressing the button
 * simply dismisses the dialog.
 */
package com.ixtadex.aicn.ui;

import android.content.DialogInterface;

class AlertDismissListener implements android.content.DialogInterface.OnClickListener {
    AlertDismissListener(Object showAlertRunnable) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

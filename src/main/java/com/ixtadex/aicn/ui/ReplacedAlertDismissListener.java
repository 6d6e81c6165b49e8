/*
 * Positive-button handler for an alert that replaced an earlier one; pressing the button simply
 * dismisses the dialog.
 */
package com.ixtadex.aicn.ui;

import android.content.DialogInterface;

class ReplacedAlertDismissListener implements android.content.DialogInterface.OnClickListener {
    ReplacedAlertDismissListener(ShowAlertRunnable task) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

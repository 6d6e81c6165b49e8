/*
 * Dialog button handler that sets MainActivity's static SSL-warning-shown flag, then cancels the
 * dialog.
 */
package com.ixtadex.aicn;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    DialogDismissListener(MainActivity mainActivity) {
    }

    public void onClick(DialogInterface dialog, int which) {
        MainActivity.sslWarningShown = true;
        dialog.cancel();
    }
}

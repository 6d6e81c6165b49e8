/*
 * Shows the given alert dialog each time the view this listener is attached to is clicked.
 */
package com.ixtadex.aicn.ui;

import android.app.AlertDialog;
import android.view.View;

class AlertDialogOpenListener implements View.OnClickListener {

    final AlertDialog dialog;

    AlertDialogOpenListener(EventDatesFragment eventsFragment, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.show();
    }
}

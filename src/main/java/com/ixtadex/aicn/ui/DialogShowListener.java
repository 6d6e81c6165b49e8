/*
 * Shows the given alert dialog whenever the view this listener is attached to is clicked.
 */
package com.ixtadex.aicn.ui;

import android.app.AlertDialog;
import android.view.View;

class DialogShowListener implements View.OnClickListener {

    final AlertDialog dialog;

    DialogShowListener(EventDatesFragment eventsFragment, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.show();
    }
}

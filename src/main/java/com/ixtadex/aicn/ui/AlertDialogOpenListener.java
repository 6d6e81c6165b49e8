package com.ixtadex.aicn.ui;

import android.app.AlertDialog;
import android.view.View;

class AlertDialogOpenListener implements View.OnClickListener {

    final AlertDialog dialog;

    AlertDialogOpenListener(EventsFragment2 eventsFragment, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.show();
    }
}

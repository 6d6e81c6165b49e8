/*
 * Handles "yes" on the delivery postcode question. It dismisses that dialog and opens a second one
 * with a text field, whose Next button hands the field to PostcodeEntryListener for checking.
 */
package com.ixtadex.aicn.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.widget.EditText;

class PostcodeDialogListener implements android.content.DialogInterface.OnClickListener {
    final StartOrderListener starter;

    PostcodeDialogListener(StartOrderListener starter) {
        this.starter = starter;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AlertDialog ad = (new android.app.AlertDialog.Builder(this.starter.fragment.activity)).create();
        ad.setMessage(OrderStartScreen.localize(this.starter.fragment, "ordering_alert_body_postcodecheck_enterpc"));
        EditText postcodeInput = new EditText(this.starter.fragment.activity);
        // Input is limited to seven characters and upper-cased as typed, so any letters in the
        // postcode arrive as capitals.
        postcodeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7), new InputFilter.AllCaps()});
        ad.setView(postcodeInput);
        ad.setButton(DialogInterface.BUTTON_NEUTRAL, OrderStartScreen.localize(this.starter.fragment, "global_button_next"), new PostcodeEntryListener(this, postcodeInput));
        ad.show();
    }
}

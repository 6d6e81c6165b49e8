/*
 * Handles "no" on the out-of-range postcode alert. It dismisses the alert and shows a failure
 * alert with a single Back button, which PostcodeFailBackListener handles. The start screen is
 * reached through two holder links.
 */
package com.ixtadex.aicn.order;

import android.app.AlertDialog;
import android.content.DialogInterface;

class PostcodeOutOfRangeListener implements android.content.DialogInterface.OnClickListener {
    final PostcodeEntryListener holder;

    PostcodeOutOfRangeListener(PostcodeEntryListener holder) {
        this.holder = holder;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AlertDialog ad = (new android.app.AlertDialog.Builder(this.holder.holder.starter.fragment.activity)).create();
        ad.setMessage(OrderStartScreen.localize(this.holder.holder.starter.fragment, "ordering_alert_body_postcodecheck_fail"));
        ad.setButton(DialogInterface.BUTTON_NEUTRAL, OrderStartScreen.localize(this.holder.holder.starter.fragment, "global_button_back"), new PostcodeFailBackListener(this));
        ad.show();
    }
}

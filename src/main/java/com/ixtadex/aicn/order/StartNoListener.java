/*
 * Handles "no" on the delivery postcode question. It dismisses the dialog, stores a false delivery
 * flag and loads the shop contents without a postcode check.
 */
package com.ixtadex.aicn.order;

import android.content.DialogInterface;

class StartNoListener implements android.content.DialogInterface.OnClickListener {
    final StartOrderListener starter;

    StartNoListener(StartOrderListener starter) {
        this.starter = starter;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        OrderHolder.saveDeliveryFlag(this.starter.fragment.activity, false);
        OrderStartScreen.loadShopContents(this.starter.fragment, this.starter.fragment.shopId);
    }
}

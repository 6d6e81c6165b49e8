/*
 * Handles "yes" on the out-of-range postcode alert. It dismisses the alert, stores a false
 * delivery flag and loads the shop contents, reaching the start screen through the chain of
 * holders.
 */
package com.ixtadex.aicn.order;

import android.content.DialogInterface;

class ConfirmYesListener implements android.content.DialogInterface.OnClickListener {
    final PostcodeEntryListener holder;

    ConfirmYesListener(PostcodeEntryListener holder) {
        this.holder = holder;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        OrderHolder.saveDeliveryFlag(this.holder.holder.starter.fragment.activity, false);
        OrderStartScreen.loadShopContents(this.holder.holder.starter.fragment, this.holder.holder.starter.fragment.shopId);
    }
}

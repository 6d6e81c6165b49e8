/*
 * Back button of the postcode failure alert. It dismisses the alert, stores a false delivery flag
 * and opens the menu, reaching the start screen through three holder links.
 */
package com.ixtadex.aicn.order;

import android.content.DialogInterface;

class PostcodeFailBackListener implements android.content.DialogInterface.OnClickListener {
    final PostcodeOutOfRangeListener holder;

    PostcodeFailBackListener(PostcodeOutOfRangeListener holder) {
        this.holder = holder;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        OrderHolder.saveDeliveryFlag(this.holder.holder.holder.starter.fragment.activity, false);
        OrderStartScreen.openMenu(this.holder.holder.holder.starter.fragment);
    }
}

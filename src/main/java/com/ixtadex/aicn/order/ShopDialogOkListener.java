/*
 * OK button of a dialog owned by OrderSyncTask. It dismisses the dialog and opens the menu through
 * that task's start screen.
 */
package com.ixtadex.aicn.order;

import android.content.DialogInterface;

class ShopDialogOkListener implements android.content.DialogInterface.OnClickListener {
    final OrderSyncTask holder;

    ShopDialogOkListener(OrderSyncTask holder) {
        this.holder = holder;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        OrderStartScreen.openMenu(this.holder.fragment);
    }
}

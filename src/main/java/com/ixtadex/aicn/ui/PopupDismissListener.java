/*
 * Click handler that dismisses the popup window it was built with each time the bound view is
 * clicked.
 */
package com.ixtadex.aicn.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements View.OnClickListener {
    final PopupWindow popupWindow;

    PopupDismissListener(com.ixtadex.aicn.Classes.DpFragment fragment, PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
    }
}

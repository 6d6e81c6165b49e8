/*
 * On click, asks the start screen's hosting MainActivity to navigate back. The cast fails if the
 * host is another activity type.
 */
package com.ixtadex.aicn.order;

import android.view.View;

import com.ixtadex.aicn.MainActivity;

class BackToMainListener implements android.view.View.OnClickListener {
    final OrderStartScreen fragment;

    BackToMainListener(OrderStartScreen fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        ((MainActivity)this.fragment.getActivity()).navigateBack();
    }
}

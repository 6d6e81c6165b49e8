/*
 * Click handler that steps back by calling navigateBack on the fragment's activity, which must be
 * a MainActivity.
 */
package com.ixtadex.aicn.order;

import android.view.View;

import com.ixtadex.aicn.MainActivity;

class MainActivityClickListener implements View.OnClickListener {
    final ShopSelectFragment fragment;

    MainActivityClickListener(ShopSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((MainActivity) fragment.getActivity()).navigateBack();
    }
}

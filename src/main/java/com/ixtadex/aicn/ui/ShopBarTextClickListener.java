/*
 * Click handler that calls StartFragment.openShopSelectFragment for the fragment it holds.
 */
package com.ixtadex.aicn.ui;

import android.view.View;

class ShopBarTextClickListener implements View.OnClickListener {
    final StartFragment holder;
    ShopBarTextClickListener(StartFragment fragment) {
        holder = fragment;
    }
    @Override
    public void onClick(View v) {
        StartFragment.openShopSelectFragment(holder);
    }
}

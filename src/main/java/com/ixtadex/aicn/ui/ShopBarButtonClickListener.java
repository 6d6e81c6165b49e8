/*
 * Opens the shop selection screen through StartFragment.openShopSelectFragment, the same helper
 * the ordering menu item uses.
 */
package com.ixtadex.aicn.ui;

import android.view.View;

class ShopBarButtonClickListener implements View.OnClickListener {

    final StartFragment controller;

    ShopBarButtonClickListener(StartFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        StartFragment.openShopSelectFragment(controller);
    }
}

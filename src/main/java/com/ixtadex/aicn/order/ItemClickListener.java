/*
 * Click handler that passes the Integer in the first slot of its arguments array to
 * ShopSelectFragment.selectShop.
 */
package com.ixtadex.aicn.order;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final ShopSelectFragment owner;
    final Object[] arguments;

    ItemClickListener(ShopSelectFragment owner, Object[] arguments) {
        this.owner = owner;
        this.arguments = arguments;
    }

    @Override
    public void onClick(View v) {
        ShopSelectFragment.selectShop(owner, (Integer) arguments[0]);
    }
}

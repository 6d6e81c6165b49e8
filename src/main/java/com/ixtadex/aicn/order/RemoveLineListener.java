/*
 * Removes its captured order line from the summary fragment's cart list, then clears the article
 * table and rebuilds it with populateTable so the rows match the list.
 */
package com.ixtadex.aicn.order;

import android.view.View;

class RemoveLineListener implements View.OnClickListener {
    final OrderSummaryFragment cartFragment;
    final OrderLine cartLine;

    RemoveLineListener(OrderSummaryFragment fragment, OrderLine item) {
        this.cartFragment = fragment;
        this.cartLine = item;
    }

    @Override
    public void onClick(View view) {
        cartFragment.cartItems.remove(cartLine);
        cartFragment.articleTable.removeAllViews();
        cartFragment.populateTable();
    }
}

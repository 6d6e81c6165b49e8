/*
 * Adds the line to the owner's cart on click and starts the popup hide animation. Weighted lines
 * then trigger a pending-item merge, and other lines trigger a count refresh.
 */
package com.ixtadex.aicn.order;

import android.view.View;

class AddToCartListener implements android.view.View.OnClickListener {
    final OrderArticlesFragment owner;
    final OrderLine item;

    AddToCartListener(OrderArticlesFragment owner, OrderLine item) {
        this.owner = owner;
        this.item = item;
    }

    public void onClick(View v) {
        this.owner.popupContainer.startAnimation(this.owner.popupHideAnim);
        this.owner.cartItems.add(this.item);
        if (this.item.weight > 0) {
            OrderArticlesFragment.mergePendingItems(this.owner);
        } else {
            this.owner.refreshCounts();
        }

        // Cleared last, so the next pick starts with no leftover line or article.
        this.owner.pendingItem = null;
        this.owner.currentArticle = null;
    }
}

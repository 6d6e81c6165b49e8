/*
 * Chooses a portion. The line and the article become the fragment's pending item and current
 * article, and then the popup dismiss animation starts.
 */
package com.ixtadex.aicn.order;

import android.view.View;

import com.ixtadex.aicn.network.ApiClient;

class PortionSelectListener implements android.view.View.OnClickListener {
    final OrderArticlesFragment owner;
    final Article product;
    final OrderLine item;

    PortionSelectListener(OrderArticlesFragment owner, OrderLine item, Article product) {
        this.owner = owner;
        this.item = item;
        this.product = product;
    }

    public void onClick(View v) {
        ApiClient.logDebug("Portion Selected");
        // Choosing a portion starts the quantity at one, whatever the line held before.
        this.item.count = 1;
        this.owner.pendingItem = null;
        this.owner.pendingItem = this.item;
        this.owner.currentArticle = null;
        this.owner.currentArticle = this.product;
        this.owner.popupContainer.startAnimation(this.owner.popupDismissAnim);
    }
}

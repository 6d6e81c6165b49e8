/*
 * Opens the host fragment's portion popup for the container and article captured at construction;
 * which view was clicked makes no difference.
 */
package com.ixtadex.aicn.order;

import android.view.View;
import android.view.ViewGroup;

class ItemInfoListener implements View.OnClickListener {
    final OrderArticlesFragment host;
    final Article item;
    final ViewGroup container;

    ItemInfoListener(OrderArticlesFragment host, final ViewGroup container, Article item) {
        this.host = host;
        this.item = item;
        this.container = container;
    }

    @Override
    public void onClick(View view) {
        host.showPortionPopup(container, item);
    }
}

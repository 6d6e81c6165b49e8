/*
 * Passes a click on to the host fragment's showArticleDescription, using the container and article
 * captured at construction; the listener keeps no state of its own.
 */
package com.ixtadex.aicn.order;

import android.view.View;
import android.view.ViewGroup;

class ItemDetailListener implements View.OnClickListener {
    final OrderArticlesFragment host;
    final Article item;
    final ViewGroup container;

    ItemDetailListener(OrderArticlesFragment host, final ViewGroup container, Article item) {
        this.host = host;
        this.item = item;
        this.container = container;
    }

    @Override
    public void onClick(View view) {
        host.showArticleDescription(container, item);
    }
}

package com.ixtadex.aicn.order;

import android.view.View;
import android.view.ViewGroup;

/**
 * Click handler that opens the portion popup for its article inside the given container.
 */
class ItemInfoListener implements View.OnClickListener {
    final OrderArticlesFragment adapter;
    final Article item;
    final ViewGroup container;

    ItemInfoListener(OrderArticlesFragment a, final ViewGroup container, Article item) {
        this.adapter = a;
        this.item = item;
        this.container = container;
    }

    @Override
    public void onClick(View view) {
        adapter.showPortionPopup(container, item);
    }
}

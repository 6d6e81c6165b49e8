package com.ixtadex.aicn.order;

import android.view.View;
import android.view.ViewGroup;

/**
 * Click handler that shows the article's description popup inside the given container.
 */
class ItemDetailListener implements View.OnClickListener {
    final OrderArticlesFragment adapter;
    final Article item;
    final ViewGroup container;

    ItemDetailListener(OrderArticlesFragment a, final ViewGroup container, Article item) {
        this.adapter = a;
        this.item = item;
        this.container = container;
    }

    @Override
    public void onClick(View view) {
        adapter.showArticleDescription(container, item);
    }
}

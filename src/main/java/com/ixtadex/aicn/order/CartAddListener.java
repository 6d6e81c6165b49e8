package com.ixtadex.aicn.order;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Builds a one-unit order line for the article and passes it to the option popup instead of adding
 * it to the cart here.
 */
class CartAddListener implements View.OnClickListener {
    final OrderArticlesFragment adapter;
    final Article item;
    final ViewGroup container;

    CartAddListener(OrderArticlesFragment a, Article item, final ViewGroup container) {
        this.adapter = a;
        this.item = item;
        this.container = container;
    }

    @Override
    public void onClick(View view) {
        ArrayList optionList = new ArrayList<>();
        final int articleId = item.id;
        final double price = item.price;
        final OrderLine l = new OrderLine();
        l.articleId = articleId;
        l.price = price;
        l.count = 1;
        // The line starts with portion 0 and an empty option list.
        l.portion = 0;
        l.options = optionList;
        adapter.showOptionPopup(container, l, item);
    }
}

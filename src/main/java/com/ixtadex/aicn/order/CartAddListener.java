/*
 * Starts adding an article to the cart when its button is clicked. It builds a new order line for
 * that article with one unit, portion 0 and an empty option list. It then passes the line, the
 * article and the container to the host's option popup, and does not put the line in the cart
 * itself.
 */
package com.ixtadex.aicn.order;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

class CartAddListener implements View.OnClickListener {
    final OrderArticlesFragment host;
    final Article item;
    final ViewGroup container;

    CartAddListener(OrderArticlesFragment host, Article item, final ViewGroup container) {
        this.host = host;
        this.item = item;
        this.container = container;
    }

    @Override
    public void onClick(View view) {
        ArrayList optionList = new ArrayList<>();
        final int articleId = item.id;
        final double price = item.price;
        final OrderLine line = new OrderLine();
        line.articleId = articleId;
        line.price = price;
        line.count = 1;
        line.portion = 0;
        line.options = optionList;
        host.showOptionPopup(container, line, item);
    }
}

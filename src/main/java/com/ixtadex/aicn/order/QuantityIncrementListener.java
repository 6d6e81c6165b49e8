/*
 * Handles the plus button for one article row. It raises the count of that article's cart line by
 * one, creating the line from the article's id and price when none exists. It then updates the row
 * text, shows the minus button and sets the host's cart icon.
 */
package com.ixtadex.aicn.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class QuantityIncrementListener implements View.OnClickListener {
    final OrderArticlesFragment host;
    final Article item;
    final TextView quantityView;
    final ImageView minusButton;

    QuantityIncrementListener(OrderArticlesFragment host, Article item, TextView quantityView, ImageView minusButton) {
        this.host = host;
        this.item = item;
        this.quantityView = quantityView;
        this.minusButton = minusButton;
    }

    @Override
    public void onClick(View view) {
        OrderLine cartItem;
        int cartPosition = -1;
        if (host.cartItems.isEmpty()) {
            cartItem = new OrderLine();
            cartItem.articleId = item.id;
            cartItem.price = item.price;
        }
        else {
            cartItem = null;
            // The search runs to the end of the list, so the last matching line is used.
            for (OrderLine r : host.cartItems) {
                if (r.articleId == item.id) {
                    cartPosition = host.cartItems.indexOf(r);
                    cartItem = r;
                }
            }

            if (cartItem == null || cartItem.articleId == 0) {
                cartItem = new OrderLine();
                cartItem.articleId = item.id;
                cartItem.price = item.price;
            }
        }

        // The count is capped at 999: at 999 another tap keeps 999, and below that each tap adds
        // one to the existing or default count.
        if (cartItem.count >= 999)
            cartItem.count = 999;
        else
            cartItem.count = cartItem.count + 1;

        quantityView.setText(String.valueOf(cartItem.count));

        // A line that was found is written back at its index; a newly created line is appended.
        if (cartPosition > -1)
            host.cartItems.set(cartPosition, cartItem);
        else
            host.cartItems.add(cartItem);

        minusButton.setVisibility(View.VISIBLE);
        host.cartButton.setImageResource(host.cartEmptyIcon);
    }
}

/*
 * Handles the minus button for one article row. It finds that article's line in the host's cart
 * list, lowers its count by one, and updates the row's quantity text and minus button. A line that
 * reaches zero leaves the cart; when the cart is then empty, the host's cart button icon changes.
 */
package com.ixtadex.aicn.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class QuantityDecrementListener implements View.OnClickListener {
    final OrderArticlesFragment host;
    final Article item;
    final TextView quantityView;
    final ImageView minusButton;

    QuantityDecrementListener(OrderArticlesFragment host, Article item, TextView quantityView, ImageView minusButton) {
        this.host = host;
        this.item = item;
        this.quantityView = quantityView;
        this.minusButton = minusButton;
    }

    @Override
    public void onClick(View view) {
        // An empty cart, or an article with no line, leaves everything unchanged.
        if (host.cartItems.isEmpty()) return;

        OrderLine cartItem = null;
        int cartPosition = -1;
        // The loop does not stop at a match, so if one article has several lines, the last one is
        // used.
        for (OrderLine r : host.cartItems) {
            if (r.articleId == item.id) {
                cartPosition = host.cartItems.indexOf(r);
                cartItem = r;
            }
        }

        if (cartItem == null || cartItem.articleId == 0) return;

        cartItem.count = cartItem.count - 1;
        // At zero or below the line leaves the cart, the row shows 0 and the minus button is hidden.
        if (cartItem.count <= 0) {
            quantityView.setText(String.valueOf(0));
            host.cartItems.remove(cartItem);
            minusButton.setVisibility(View.INVISIBLE);
            if (host.cartItems.isEmpty())
                host.cartButton.setImageResource(host.cartFullIcon);

            if (cartItem.count == 0)
                minusButton.setVisibility(View.INVISIBLE);
            else
                minusButton.setVisibility(View.VISIBLE);
        }
        else {
            quantityView.setText(String.valueOf(cartItem.count));

            // cartItem is the object already in the list, so this stores the same reference back
            // at its index.
            if (cartPosition > -1)
                host.cartItems.set(cartPosition, cartItem);
        }
    }
}

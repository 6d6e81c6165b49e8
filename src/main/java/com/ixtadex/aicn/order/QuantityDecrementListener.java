package com.ixtadex.aicn.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Minus button for one article row: lowers that article's cart count and drops the line once it
 * reaches zero.
 */
class QuantityDecrementListener implements View.OnClickListener {
    final OrderArticlesFragment adapter;
    final Article item;
    final TextView quantityView;
    final ImageView cartIcon;

    QuantityDecrementListener(OrderArticlesFragment a, Article item, TextView tv, ImageView iv) {
        this.adapter = a;
        this.item = item;
        this.quantityView = tv;
        this.cartIcon = iv;
    }

    @Override
    public void onClick(View view) {
        if (adapter.cartItems.isEmpty()) return;

        OrderLine cartItem = null;
        int cartPosition = -1;
        // The loop runs to the end, so if several lines share the article id the last one is used.
        for (OrderLine r : adapter.cartItems) {
            if (r.articleId == item.id) {
                cartPosition = adapter.cartItems.indexOf(r);
                cartItem = r;
            }
        }

        // A line with article id 0 is never decremented.
        if (cartItem == null || cartItem.articleId == 0) return;

        cartItem.count = cartItem.count - 1;
        // At zero or below the line leaves the cart, the row shows 0 and the cart icon is hidden.
        if (cartItem.count <= 0) {
            quantityView.setText(String.valueOf(0));
            adapter.cartItems.remove(cartItem);
            cartIcon.setVisibility(View.INVISIBLE);
            if (adapter.cartItems.isEmpty())
                adapter.backButton.setImageResource(adapter.cartFullIcon);

            if (cartItem.count == 0)
                cartIcon.setVisibility(View.INVISIBLE);
            else
                cartIcon.setVisibility(View.VISIBLE);
        }
        else {
            quantityView.setText(String.valueOf(cartItem.count));

            if (cartPosition > -1)
                adapter.cartItems.set(cartPosition, cartItem);
        }
    }
}

package com.ixtadex.aicn.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Raises the quantity of an order line by one each click, capped at 999, and shows the count and
 * the minus button.
 */
class CartIncrementListener implements android.view.View.OnClickListener {
    final OrderArticlesFragment owner;
    final ImageView minusButton;
    final OrderLine item;
    final TextView countLabel;

    CartIncrementListener(OrderArticlesFragment owner, OrderLine item, ImageView minusButton, TextView countLabel) {
        this.owner = owner;
        this.item = item;
        this.minusButton = minusButton;
        this.countLabel = countLabel;
    }

    public void onClick(View v) {
        OrderLine line = this.item;
        line.count++;
        // Quantity never exceeds 999, so the label stays at most three digits.
        if (this.item.count > 999) {
            this.item.count = 999;
        }

        // If the line is not in pendingItems, indexOf returns -1 and set throws.
        int index = owner.pendingItems.indexOf(this.item);
        owner.pendingItems.set(index, this.item);
        this.minusButton.setVisibility(View.VISIBLE);
        this.countLabel.setText(String.valueOf(this.item.count));
    }
}

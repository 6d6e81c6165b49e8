package com.ixtadex.aicn.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Lowers the quantity of an order line by one, never below zero; at zero the minus button is
 * hidden and the label shows "0".
 */
class CartDecrementListener implements android.view.View.OnClickListener {
    final OrderArticlesFragment owner;
    final ImageView minusButton;
    final OrderLine item;
    final TextView countLabel;

    CartDecrementListener(OrderArticlesFragment owner, OrderLine item, ImageView minusButton, TextView countLabel) {
        this.owner = owner;
        this.item = item;
        this.minusButton = minusButton;
        this.countLabel = countLabel;
    }

    public void onClick(View v) {
        OrderLine line = this.item;
        --line.count;
        // At zero the pendingItems entry is left as is, only the count and views change.
        if (this.item.count <= 0) {
            this.item.count = 0;
            this.minusButton.setVisibility(View.INVISIBLE);
            this.countLabel.setText("0");
        } else {
            // Requires the line to be present in pendingItems, otherwise set receives -1 and
            // throws.
            int index = owner.pendingItems.indexOf(this.item);
            owner.pendingItems.set(index, this.item);
            this.countLabel.setText(String.valueOf(this.item.count));
        }

    }
}

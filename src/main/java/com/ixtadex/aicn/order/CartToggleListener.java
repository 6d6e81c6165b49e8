/*
 * Toggles one option cell for an order line. The clicked view's selected tag, 0 or 1, decides
 * whether the option group is added to the line or removed from it. The label's background then
 * turns translucent green or faint white to match.
 */
package com.ixtadex.aicn.order;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.facebook.V0.ViewHelpers;

import nl.recreatieapps.Molenwaard.R;

class CartToggleListener implements android.view.View.OnClickListener {
    final OrderArticlesFragment owner;
    final TextView label;
    final ItemGroup group;
    final OrderLine item;

    CartToggleListener(OrderArticlesFragment owner, ItemGroup group, OrderLine item, TextView label) {
        this.owner = owner;
        this.group = group;
        this.item = item;
        this.label = label;
    }

    public void onClick(View v) {
        int color;
        float alpha;
        // The tag must already hold an Integer, because a null tag throws when it is unboxed.
        int selected = ((Integer)v.getTag(R.string.cellSelectedTag)).intValue();
        if (selected == 0) {
            OrderArticlesFragment.findOrAddOption(this.owner, this.group.id, this.item, this.group);
            this.label.setTag(R.string.cellSelectedTag, 1);
            color = ViewHelpers.colorFromHex("2ECC71");
            alpha = 0.75F;
        } else {
            CartOption option = OrderArticlesFragment.findOrAddOption(this.owner, this.group.id, this.item, this.group);
            this.item.options.remove(option);
            // Once the last option is gone, a line with no weight leaves the cart and a weighted
            // line leaves the pending list.
            if (this.item.options.isEmpty() && this.item.weight <= 0) {
                this.owner.cartItems.remove(item);
            } else if (this.item.options.isEmpty() && this.item.weight > 0) {
                this.owner.pendingItems.remove(item);
            }

            this.label.setTag(R.string.cellSelectedTag, 0);
            color = Color.WHITE;
            alpha = 0.2F;
        }

        this.label.setBackgroundColor(ViewHelpers.colorWithAlpha(alpha, color));
    }
}

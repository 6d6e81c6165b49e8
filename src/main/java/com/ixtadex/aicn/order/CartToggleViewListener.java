/*
 * Click handler that asks the articles fragment to show the description of its article, passing
 * the stored view group and article unchanged.
 */
package com.ixtadex.aicn.order;

import android.view.View;
import android.view.ViewGroup;

class CartToggleViewListener implements android.view.View.OnClickListener {
    final OrderArticlesFragment owner;
    final ViewGroup group;
    final Article product;

    CartToggleViewListener(OrderArticlesFragment owner, ViewGroup group, Article product) {
        this.owner = owner;
        this.group = group;
        this.product = product;
    }

    public void onClick(View v) {
        this.owner.showArticleDescription(this.group, this.product);
    }
}

/*
 * On click, starts the articles popup hide animation and merges the fragment's pending items
 * through its static helper.
 */
package com.ixtadex.aicn.order;

import android.view.View;

class ShowAnimationListener implements android.view.View.OnClickListener {
    final OrderArticlesFragment owner;

    ShowAnimationListener(OrderArticlesFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        this.owner.popupContainer.startAnimation(this.owner.popupHideAnim);
        OrderArticlesFragment.mergePendingItems(this.owner);
    }
}

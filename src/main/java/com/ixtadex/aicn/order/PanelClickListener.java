/*
 * Click handler that shows one article's description by passing its stored container and target
 * article to the host's showArticleDescription.
 */
package com.ixtadex.aicn.order;

import android.view.View;
import android.view.ViewGroup;

class PanelClickListener implements View.OnClickListener {
    final OrderArticlesFragment host;
    final ViewGroup container;
    final Article target;

    PanelClickListener(OrderArticlesFragment host, ViewGroup container, Article target) {
        this.host = host;
        this.container = container;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        this.host.showArticleDescription(this.container, this.target);
    }
}

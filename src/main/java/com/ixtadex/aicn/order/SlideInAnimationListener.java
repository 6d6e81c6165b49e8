/*
 * Enables the layout's drawing cache while the slide runs. When the slide ends, it fixes the
 * layout in place by setting its left margin and turns the cache off.
 */
package com.ixtadex.aicn.order;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

class SlideInAnimationListener implements android.view.animation.Animation.AnimationListener {
    final OrderArticlesFragment owner;
    final RelativeLayout layout;
    final RelativeLayout.LayoutParams params;

    SlideInAnimationListener(OrderArticlesFragment owner, RelativeLayout layout, RelativeLayout.LayoutParams params) {
        this.owner = owner;
        this.layout = layout;
        this.params = params;
    }

    public void onAnimationStart(Animation animation) {
        this.layout.setDrawingCacheEnabled(true);
    }

    public void onAnimationEnd(Animation animation) {
        // The left margin is 35% of the display width, so on a 1080-pixel-wide display it is
        // round(378.0) = 378.
        this.params.leftMargin = (int)Math.round(this.owner.displayMetrics.widthPixels * 0.35D);
        this.layout.setLayoutParams(this.params);
        this.layout.setDrawingCacheEnabled(false);
    }

    public void onAnimationRepeat(Animation animation) {
    }
}

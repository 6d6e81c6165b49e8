/*
 * Caches the layout's drawing while the animation runs. At the end it moves the layout fully past
 * the right edge and removes the given view from the fragment's root layout.
 */
package com.ixtadex.aicn.order;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

class SlideOutAnimationListener implements android.view.animation.Animation.AnimationListener {
    final OrderArticlesFragment owner;
    final RelativeLayout layout;
    final RelativeLayout.LayoutParams params;
    final RelativeLayout removedView;

    SlideOutAnimationListener(OrderArticlesFragment owner, RelativeLayout layout, RelativeLayout.LayoutParams params, RelativeLayout removedView) {
        this.owner = owner;
        this.layout = layout;
        this.params = params;
        this.removedView = removedView;
    }

    public void onAnimationStart(Animation animation) {
        this.layout.setDrawingCacheEnabled(true);
    }

    public void onAnimationEnd(Animation animation) {
        // A left margin equal to the display width, such as 1080 on a 1080-pixel screen, puts the
        // layout just off-screen.
        this.params.leftMargin = owner.displayMetrics.widthPixels;
        this.layout.setLayoutParams(this.params);
        this.owner.rootLayout.removeView(removedView);
        this.layout.setDrawingCacheEnabled(false);
    }

    public void onAnimationRepeat(Animation animation) {
    }
}

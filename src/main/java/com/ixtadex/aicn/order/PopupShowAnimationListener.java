/*
 * Tracks the popup's slide-up animation for a portion mode and logs its start and end. Drawing
 * cache is enabled on the host's popup container while the animation runs. When it ends, the
 * container is pinned to a full-width band 260 dp high at the bottom of the screen, and the cache
 * is turned off.
 */
package com.ixtadex.aicn.order;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.facebook.V0.ViewHelpers;
import com.ixtadex.aicn.network.ApiClient;

class PopupShowAnimationListener implements Animation.AnimationListener {
    final OrderArticlesFragment host;
    final PortionMode mode;

    PopupShowAnimationListener(OrderArticlesFragment host, PortionMode mode) {
        this.host = host;
        this.mode = mode;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        ApiClient.logDebug(String.format("Animation Up Start (%s)", mode));
        host.popupContainer.setDrawingCacheEnabled(true);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ApiClient.logDebug(String.format("Animation Up End (%s)", mode));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(host.displayMetrics.widthPixels, ViewHelpers.dpToPx(host.activity, 260));
        // For example, at density 3 the 260 dp height is 780 px, so on a display 1920 px high the
        // top margin is 1140.
        params.topMargin = host.displayMetrics.heightPixels - ViewHelpers.dpToPx(host.activity, 260);
        host.popupContainer.setLayoutParams(params);
        host.popupContainer.setDrawingCacheEnabled(false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}

/*
 * Ends the slide-down of OrderArticlesFragment's popup the same way DismissAnimationListener does,
 * but opens nothing afterwards. The container is moved below the screen, the popup root is removed
 * and the show animation is cleared, so the popup simply closes.
 */
package com.ixtadex.aicn.order;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.facebook.V0.ViewHelpers;
import com.ixtadex.aicn.network.ApiClient;

class HideAnimationListener implements Animation.AnimationListener {
    final OrderArticlesFragment host;
    final PortionMode mode;

    HideAnimationListener(OrderArticlesFragment host, PortionMode mode) {
        this.host = host;
        this.mode = mode;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ApiClient.logDebug(String.format("Animation Down End (%s)", this.mode));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.host.displayMetrics.widthPixels, ViewHelpers.dpToPx(this.host.activity, 260));
        // A top margin equal to the screen height places the 260 dp container just below the
        // visible area.
        params.topMargin = this.host.displayMetrics.heightPixels;
        this.host.popupContainer.setLayoutParams(params);
        this.host.rootLayout.removeView(this.host.popupRoot);
        this.host.popupContainer.setDrawingCacheEnabled(false);
        this.host.popupShowAnim = null;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        ApiClient.logDebug(String.format("Animation Down Start (%s)", this.mode));
        // The cache is enabled only while animating and disabled again at the end.
        this.host.popupContainer.setDrawingCacheEnabled(true);
    }
}

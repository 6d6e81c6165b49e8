/*
 * Handles the slide-down of OrderArticlesFragment's popup and, when it ends, reopens the option
 * popup. It parks the popup container just below the screen, detaches the popup root from the root
 * layout and clears the host's show animation. Then it calls showOptionPopup for the host's
 * pending item and current article. It reads and writes the host's fields directly, so those
 * fields must be set when the animation finishes.
 */
package com.ixtadex.aicn.order;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.facebook.V0.ViewHelpers;
import com.ixtadex.aicn.network.ApiClient;

class DismissAnimationListener implements Animation.AnimationListener {
    final OrderArticlesFragment host;
    final PortionMode mode;
    final ViewGroup container;

    DismissAnimationListener(OrderArticlesFragment host, PortionMode mode, ViewGroup container) {
        this.host = host;
        this.mode = mode;
        this.container = container;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ApiClient.logDebug(String.format("Animation Down End (%s)", this.mode));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.host.displayMetrics.widthPixels, ViewHelpers.dpToPx(this.host.activity, 260));
        // A top margin equal to the screen height puts the 260 dp tall container fully below the
        // visible area.
        params.topMargin = this.host.displayMetrics.heightPixels;
        this.host.popupContainer.setLayoutParams(params);
        this.host.rootLayout.removeView(this.host.popupRoot);
        this.host.popupContainer.setDrawingCacheEnabled(false);
        this.host.popupShowAnim = null;
        // Runs only after the old popup root is removed and popupShowAnim is null, so the new
        // popup starts from a cleared state.
        this.host.showOptionPopup(this.container, this.host.pendingItem, this.host.currentArticle);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        ApiClient.logDebug(String.format("Animation Down Start (%s)", this.mode));
        // The drawing cache is on only for the animation's duration and is switched off again in
        // onAnimationEnd.
        this.host.popupContainer.setDrawingCacheEnabled(true);
    }
}

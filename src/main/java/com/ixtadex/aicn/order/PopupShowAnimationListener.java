package com.ixtadex.aicn.order;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.facebook.V0.ViewHelpers;
import com.ixtadex.aicn.network.ApiClient;

/**
 * Listens to the popup's slide-up animation, logging its start and end with the portion mode.
 */
class PopupShowAnimationListener implements Animation.AnimationListener {
    final OrderArticlesFragment adapter;
    final PortionMode panel;

    PopupShowAnimationListener(OrderArticlesFragment a, PortionMode z) {
        this.adapter = a;
        this.panel = z;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        ApiClient.logDebug(String.format("Animation Up Start (%s)", panel));
        // The drawing cache is on only while the animation runs and is switched off at its end.
        adapter.popupContainer.setDrawingCacheEnabled(true);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ApiClient.logDebug(String.format("Animation Up End (%s)", panel));
        // Pins the popup as a full-width 260dp panel at the screen bottom; at 3x density on a
        // 2000px screen that is 780px high with a 1220px top margin.
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(adapter.displayMetrics.widthPixels, ViewHelpers.dpToPx(adapter.activity, 260));
        lp2.topMargin = adapter.displayMetrics.heightPixels - ViewHelpers.dpToPx(adapter.activity, 260);
        adapter.popupContainer.setLayoutParams(lp2);
        adapter.popupContainer.setDrawingCacheEnabled(false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}

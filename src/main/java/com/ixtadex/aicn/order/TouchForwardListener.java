package com.ixtadex.aicn.order;

import android.view.MotionEvent;
import android.view.View;

import support.core.view.GestureHelper;

/**
 * Forwards touches to the gesture helper without consuming them.
 */
class TouchForwardListener implements android.view.View.OnTouchListener {
    final GestureHelper touchHelper;

    TouchForwardListener(OrderArticlesFragment owner, GestureHelper touchHelper) {
        this.touchHelper = touchHelper;
    }

    public boolean onTouch(View v, MotionEvent event) {
        this.touchHelper.onTouchEvent(event);
        // Returning false lets the view's own click and scroll handling still see the event.
        return false;
    }
}

/*
 * Passes every touch on the view to the gesture detector and returns false, so the event is not
 * consumed. The fragment argument is not kept.
 */
package com.ixtadex.aicn.order;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;

class TouchForwardListener implements android.view.View.OnTouchListener {
    final GestureDetectorCompat touchHelper;

    TouchForwardListener(OrderArticlesFragment owner, GestureDetectorCompat touchHelper) {
        this.touchHelper = touchHelper;
    }

    public boolean onTouch(View v, MotionEvent event) {
        this.touchHelper.onTouchEvent(event);
        return false;
    }
}

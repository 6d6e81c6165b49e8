/*
 * Gesture listener for ActivityScreen: on a confirmed single tap it reads the fragment's
 * "activityid" argument and starts an Activity-type slideshow for it through
 * MainActivity.startSlideshow.
 */
package com.ixtadex.aicn.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ixtadex.aicn.MainActivity;
import com.ixtadex.aicn.SlideshowType;

class ActivityTapListener extends GestureDetector.SimpleOnGestureListener {
    final ActivityScreen fragment;

    // on single tap call viewer start
    @Override
    public boolean onSingleTapConfirmed(MotionEvent ev) {
        int activityid = fragment.getArguments().getInt(
                "activityid");

        MainActivity.startSlideshow(
                fragment.activity,
                SlideshowType.Activity,
                activityid);

        // Returning false reports the tap as not consumed.
        return false;
    }

    ActivityTapListener(ActivityScreen activityScreen, ActivityScreenBackListener backListener) {
        fragment = activityScreen;
    }
}

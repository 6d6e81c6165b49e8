/*
 * Gesture listener for the welcome slideshow: a confirmed single tap starts the Welcome slideshow
 * with id 0, using the fragment's activity field.
 */
package com.ixtadex.aicn.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ixtadex.aicn.MainActivity;
import com.ixtadex.aicn.SlideshowType;

class WelcomeGestureListener extends GestureDetector.SimpleOnGestureListener {

    final WelcomeFragment owner;

    WelcomeGestureListener(WelcomeFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        MainActivity.startSlideshow(owner.activity, SlideshowType.Welcome, 0);
        // Returning false leaves the tap unconsumed.
        return false;
    }
}

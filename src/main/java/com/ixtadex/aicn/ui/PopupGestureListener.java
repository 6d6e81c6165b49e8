package com.ixtadex.aicn.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ixtadex.aicn.MainActivity;
import com.ixtadex.aicn.SlideshowType;

/**
 * A confirmed single tap on the event popup's images opens the event slideshow.
 */
class PopupGestureListener extends GestureDetector.SimpleOnGestureListener {
    final EventsFragment owner;

    /**
     * The second argument is ignored.
     */
    PopupGestureListener(EventsFragment owner, Object unused) {
        this.owner = owner;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // slideshowEventId holds the event id, set by CellTouchListener just before the detector runs.
        MainActivity.startSlideshow(owner.activity, SlideshowType.Event, EventsFragment.slideshowEventId);
        // Returning false reports the tap as not consumed.
        return false;
    }
}

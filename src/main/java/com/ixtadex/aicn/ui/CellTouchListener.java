package com.ixtadex.aicn.ui;

import android.view.MotionEvent;
import android.view.View;

import com.ixtadex.aicn.Classes.ContentBundle;

import androidx.core.view.GestureDetectorCompat;

class CellTouchListener implements View.OnTouchListener {
    final ContentBundle bundle;
    final GestureDetectorCompat detector;

    /**
     * The fragment argument is accepted but not stored.
     */
    CellTouchListener(EventsFragment fragment, ContentBundle contentBundle, GestureDetectorCompat detector) {
        this.bundle = contentBundle;
        this.detector = detector;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The static slideshowEventId is set before the detector runs, so gesture handlers see this
        // cell's count. Returning false leaves the event for other handlers.
        EventsFragment.slideshowEventId = bundle.eventId;
        detector.onTouchEvent(motionEvent);
        return false;
    }
}

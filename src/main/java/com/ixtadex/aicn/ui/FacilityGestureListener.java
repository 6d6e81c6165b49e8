/*
 * Gesture listener for the facility slideshow: a confirmed single tap starts the Facility
 * slideshow for the facility id in the fragment's arguments, using the activity that the fragment
 * stored in onCreateView.
 */
package com.ixtadex.aicn.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ixtadex.aicn.MainActivity;
import com.ixtadex.aicn.SlideshowType;

class FacilityGestureListener extends GestureDetector.SimpleOnGestureListener {

    final FacilityFragment fragment;

    FacilityGestureListener(FacilityFragment facilityFragment)
    {
        fragment = facilityFragment;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e)
    {
        int facid = fragment.getArguments().getInt("facilityid");
        MainActivity.startSlideshow(fragment.activity, SlideshowType.Facility, facid);
        // Returning false reports the tap as not consumed.
        return false;
    }

}

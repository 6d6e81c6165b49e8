/*
 * Gesture listener for a destination screen: a confirmed single tap starts the destination
 * slideshow for the id in the fragment's "destinationid" argument.
 */
package com.ixtadex.aicn.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ixtadex.aicn.MainActivity;
import com.ixtadex.aicn.SlideshowType;

class DestinationTapListener extends GestureDetector.SimpleOnGestureListener {
	final DestinationFragment owner;

	DestinationTapListener(DestinationFragment fragment, GalleryBackListener galleryBackListener) {
		owner = fragment;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		int destinationid = owner.getArguments().getInt("destinationid");
		MainActivity.startSlideshow(owner.activity, SlideshowType.Destination, destinationid);

		// Returning false reports the tap as not consumed.
		return false;
	}
}

/*
 * Opens the article slideshow for the article currently selected in the articles screen once a
 * single tap is confirmed.
 */
package com.ixtadex.aicn.order;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ixtadex.aicn.MainActivity;
import com.ixtadex.aicn.SlideshowType;

class TapListener extends GestureDetector.SimpleOnGestureListener {
	final OrderArticlesFragment browser;

	TapListener(OrderArticlesFragment browser) {
		this.browser = browser;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		MainActivity.startSlideshow(browser.activity, SlideshowType.Article,
				browser.selectedArticleId);
		// Returning false leaves the tap unconsumed.
		return false;
	}
}

/*
 * Keeps a facility page's previous and next arrows in step with the pager when the user swipes. On
 * each page selection both arrows are first made visible, then hidden at the ends.
 */
package com.ixtadex.aicn.ui;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import nl.recreatieapps.Molenwaard.R;

class PagerPageChangeListener implements ViewPager.OnPageChangeListener {
	final FacilityFragment owner;
	final ViewPager pager;
	final String[] slides;

	/**
	 * Scroll state and offsets are ignored; only the settled selection is handled.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	// shows the previous/next buttons only where there is a slide to move to
	@Override
	public void onPageSelected(int position) {
		Log.d("YOUR-TAG-NAME",
				(new StringBuilder("id currPos: ")).append(
						pager.getCurrentItem()).toString());
		ImageView left_button = (ImageView) owner.root
				.findViewById(R.id.left_button);
		left_button.setVisibility(View.VISIBLE);

		ImageView right_button = (ImageView) owner.root
				.findViewById(R.id.right_button);
		right_button.setVisibility(View.VISIBLE);

		// The position comes from the pager, not the callback argument. With a single slide both
		// checks hold and both arrows end up hidden.
		if (pager.getCurrentItem() == 0)
			left_button.setVisibility(View.INVISIBLE);
		if (slides.length - 1 == pager.getCurrentItem())
			right_button.setVisibility(View.INVISIBLE);
	}

	PagerPageChangeListener(FacilityFragment fragment,
			ViewPager viewpager, String[] images) {
		owner = fragment;
		pager = viewpager;
		slides = images;
	}
}

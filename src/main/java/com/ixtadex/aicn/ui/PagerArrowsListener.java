/*
 * Keeps ActivityScreen's left and right arrows in step with the pager each time a page is
 * selected.
 */
package com.ixtadex.aicn.ui;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import nl.recreatieapps.Molenwaard.R;

class PagerArrowsListener implements ViewPager.OnPageChangeListener {
    final ActivityScreen fragment;
    final String[] images;
    PagerArrowsListener(ActivityScreen fragment, String[] slideshowImages) {
        this.fragment = fragment;
        this.images = slideshowImages;
    }

    /**
     * Scroll progress is not used.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Reads the pager's current item rather than the position argument.
        Log.d("YOUR-TAG-NAME", "id currPos: " + fragment.viewPager.getCurrentItem());
        // Both arrows are made visible first and then hidden at the ends. With 4 images, index 0
        // hides the left arrow, index 3 hides the right one, and indexes 1 and 2 show both; a
        // single image hides both.
        ImageView leftButton = (ImageView) fragment.rootView.findViewById(R.id.left_button);
        leftButton.setVisibility(View.VISIBLE);
        ImageView rightButton = (ImageView) fragment.rootView.findViewById(R.id.right_button);
        rightButton.setVisibility(View.VISIBLE);
        if (fragment.viewPager.getCurrentItem() == 0) {
            leftButton.setVisibility(View.INVISIBLE);
        }
        if (images.length - 1 == fragment.viewPager.getCurrentItem()) {
            rightButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Scroll state changes are not used.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

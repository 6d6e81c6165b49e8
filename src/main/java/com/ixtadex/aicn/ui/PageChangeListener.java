/*
 * Listens to WelcomeFragment's pager and sets the left and right arrow buttons from the selected
 * page; scroll callbacks are ignored.
 */
package com.ixtadex.aicn.ui;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import nl.recreatieapps.Molenwaard.R;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final WelcomeFragment owner;
    final String[] slides;

    PageChangeListener(WelcomeFragment fragment, String[] slideshow) {
        owner = fragment;
        slides = slideshow;
    }

    @Override
    public void onPageScrolled(int position, float positionOffet, int positionOffsetPixel) {
    }

    @Override
    public void onPageSelected(int position) {
        // The pager's current item is read instead of the position argument.
        Log.d("YOUR-TAG-NAME", "id currPos: " + owner.pager.getCurrentItem());
        ImageView leftButton = (ImageView) owner.rootLayout.findViewById(R.id.left_button);
        // Both buttons are shown first and then hidden at the ends. A middle page therefore shows
        // both, and a single-slide show hides both, because page 0 is also length - 1.
        leftButton.setVisibility(View.VISIBLE);
        ImageView rightButton = (ImageView) owner.rootLayout.findViewById(R.id.right_button);
        rightButton.setVisibility(View.VISIBLE);
        if (owner.pager.getCurrentItem() == 0) {
            // hide left button on the first slide
            leftButton.setVisibility(View.INVISIBLE);
        }
        if (slides.length - 1 == owner.pager.getCurrentItem()) {
            // hide right button on the last slide
            rightButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }
}

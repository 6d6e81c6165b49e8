/*
 * Updates the start screen's arrow buttons each time the pager selects a page. Both arrows are
 * shown first, then the left arrow is hidden on the first page and the right arrow on the last,
 * which is found from the length of fragment.imageUrls. The scroll callbacks do nothing.
 */
package com.ixtadex.aicn.ui;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import nl.recreatieapps.Molenwaard.R;

class StartPagerPageChangeListener implements androidx.viewpager.widget.ViewPager.OnPageChangeListener {
    final StartFragment fragment;

    StartPagerPageChangeListener(StartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) { }

    @Override
    public void onPageSelected(int position) { // When new page is selected.

        Log.d("YOUR-TAG-NAME", "id currPos: " + fragment.viewPager.getCurrentItem());
        ImageView leftButton = (ImageView) fragment.rootLayout.findViewById(R.id.left_button);
        // Both arrows are reset to visible first, so moving to a middle page undoes the hiding
        // done on an end page.
        leftButton.setVisibility(View.VISIBLE);
        ImageView rightButton = (ImageView) fragment.rootLayout.findViewById(R.id.right_button);
        rightButton.setVisibility(View.VISIBLE);
        // First and last pages have less navigation options.
        if (fragment.viewPager.getCurrentItem() == 0) {
            // First page. Hide left button.
            leftButton.setVisibility(View.INVISIBLE);
        }
        // With 4 images the last index is 3. With a single image, item 0 is both first and last,
        // so both arrows end up hidden.
        if ((fragment.imageUrls.length - 1) ==  fragment.viewPager.getCurrentItem()) {
            // Last page. Hide right button.

            rightButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}

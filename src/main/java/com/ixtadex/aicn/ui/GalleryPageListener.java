/*
 * Keeps a gallery's previous and next arrows in step with a DestinationFragment's pager. On each
 * page change both arrows are shown again, then the left arrow is hidden on the first page and the
 * right arrow on the last.
 */
package com.ixtadex.aicn.ui;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import nl.recreatieapps.Molenwaard.R;

class GalleryPageListener implements androidx.viewpager.widget.ViewPager.OnPageChangeListener {
    final DestinationFragment fragment;
    final String[] urls;
    GalleryPageListener(DestinationFragment fragment,String[] urls){
        this.fragment = fragment;
        this.urls = urls;
    }

    @Override
    public void onPageSelected(int number) {
        // The current item is read from the pager itself rather than taken from the page number
        // passed in.
        Log.d("YOUR-TAG-NAME", "id currPos: " + this.fragment.pager.getCurrentItem());
        ImageView left_button = (ImageView) this.fragment.root.findViewById(R.id.left_button);
        left_button.setVisibility(View.VISIBLE);
        ImageView right_button = (ImageView) this.fragment.root.findViewById(R.id.right_button);
        right_button.setVisibility(View.VISIBLE);
        if (this.fragment.pager.getCurrentItem() == 0) {
            left_button.setVisibility(View.INVISIBLE);
        }

        // The last index is urls.length - 1. With three urls, page 2 hides the right arrow, and a
        // single url hides both arrows.
        if (this.urls.length - 1 == this.fragment.pager.getCurrentItem()) {
            right_button.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

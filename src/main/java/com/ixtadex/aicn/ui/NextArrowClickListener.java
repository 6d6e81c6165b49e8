/*
 * Right-arrow handler for ActivityScreen's image pager: reveals the left arrow, advances one page,
 * and hides the right arrow once the last image is current.
 */
package com.ixtadex.aicn.ui;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import nl.recreatieapps.Molenwaard.R;

class NextArrowClickListener implements View.OnClickListener {
    final ActivityScreen fragment;
    final String[] images;
    NextArrowClickListener(ActivityScreen fragment, String[] slideshowImages) {
        this.fragment = fragment;
        this.images = slideshowImages;
    }

    @Override
    public void onClick(View v) {
        int currentPage = fragment.viewPager.getCurrentItem();
        Log.d("YOUR-TAG-NAME", "id getname: " + currentPage);

        ImageView prevItem = (ImageView) fragment.rootView.findViewById(R.id.left_button);
        prevItem.setVisibility(View.VISIBLE);

        fragment.viewPager.setCurrentItem(currentPage + 1);

        // The check reads the pager after setCurrentItem, so it sees the new page; with 3 images,
        // moving to index 2 hides the arrow.
        if ((images.length - 1) == fragment.viewPager.getCurrentItem()) {
            ImageView nextItem = (ImageView) fragment.rootView.findViewById(R.id.right_button);
            nextItem.setVisibility(View.INVISIBLE);
        }
    }
}

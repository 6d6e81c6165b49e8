/*
 * Left-arrow handler for ActivityScreen's pager: shows the right arrow, steps back one page, and
 * hides the left arrow when the first page is reached.
 */
package com.ixtadex.aicn.ui;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import nl.recreatieapps.Molenwaard.R;

class PrevArrowClickListener implements View.OnClickListener {
    final ActivityScreen fragment;
    PrevArrowClickListener(ActivityScreen fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int currPage = fragment.viewPager.getCurrentItem();
        Log.d("YOUR-TAG-NAME", "id getname: " + currPage);
        ImageView nextItem = (ImageView) fragment.rootView.findViewById(R.id.right_button);
        nextItem.setVisibility(View.VISIBLE);
        fragment.viewPager.setCurrentItem(currPage-1);

        // The check reads the pager after the move, so stepping from page 1 to page 0 hides the
        // arrow; no image list is needed because only index 0 matters here.
        if (fragment.viewPager.getCurrentItem() == 0) {
            ImageView prevItem = (ImageView) fragment.rootView.findViewById(R.id.left_button);
            prevItem.setVisibility(View.INVISIBLE);
        }
    }
}

package com.ixtadex.aicn.ui;

import android.view.View;

/**
 * Opens the plan activity from the start screen.
 */
class SlideshowCloseOnTapListener implements View.OnClickListener {
    final StartFragment holder;
    SlideshowCloseOnTapListener(StartFragment n) {
        holder = n;
    }
    @Override
    public void onClick(View v) {
        StartFragment.openPlanActivity(holder);
    }
}

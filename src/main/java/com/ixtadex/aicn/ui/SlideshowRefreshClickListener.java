package com.ixtadex.aicn.ui;

import android.view.View;

/**
 * Opens the services fragment from the start screen.
 */
class SlideshowRefreshClickListener implements View.OnClickListener {
    final StartFragment holder;
    SlideshowRefreshClickListener(StartFragment n) {
        holder = n;
    }
    @Override
    public void onClick(View v) {
        StartFragment.openServicesFragment(holder);
    }
}

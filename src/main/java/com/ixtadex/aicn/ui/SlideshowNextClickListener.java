package com.ixtadex.aicn.ui;

import android.view.View;

/**
 * Opens the variable fragment from the start screen.
 */
class SlideshowNextClickListener implements View.OnClickListener {
    final StartFragment holder;
    SlideshowNextClickListener(StartFragment n) {
        holder = n;
    }
    @Override
    public void onClick(View v) {
        StartFragment.showVariableFragment(holder);
    }
}

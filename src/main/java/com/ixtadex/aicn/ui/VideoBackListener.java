/*
 * Forwards a back-button tap from a VideoFragment to MainActivity.navigateBack. The fragment's
 * activity must be a MainActivity for the cast to hold.
 */
package com.ixtadex.aicn.ui;

import android.view.View;

import com.ixtadex.aicn.MainActivity;

class VideoBackListener implements View.OnClickListener {
    final VideoFragment videoFragment;

    @Override
    public void onClick(View view) {
        ((MainActivity) videoFragment.getActivity()).navigateBack();
    }

    VideoBackListener(VideoFragment videoFragment) {
        this.videoFragment = videoFragment;
    }
}

/*
 * Forwards a back-button tap from a VideosFragment to MainActivity.navigateBack. This requires the
 * fragment's activity to be a MainActivity.
 */
package com.ixtadex.aicn.ui;

import android.view.View;

import com.ixtadex.aicn.MainActivity;

class VideosBackListener implements View.OnClickListener {
    final VideosFragment videosFragment;

    @Override
    public void onClick(View view) {
        ((MainActivity) videosFragment.getActivity()).navigateBack();
    }

    VideosBackListener(VideosFragment videosFragment) {
        this.videosFragment = videosFragment;
    }
}

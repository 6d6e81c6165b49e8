package com.ixtadex.aicn.ui;

import android.view.View;

import com.ixtadex.aicn.MainActivity;

/**
 * Click handler for the videos list header back button, which passes navigation to the host
 * activity.
 */
class InfoBackListener implements View.OnClickListener {
    final VideosFragment infoFragment;

    @Override
    public void onClick(View view) {
        ((MainActivity) infoFragment.getActivity()).navigateBack();
    }

    InfoBackListener(VideosFragment infoFragment) {
        this.infoFragment = infoFragment;
    }
}

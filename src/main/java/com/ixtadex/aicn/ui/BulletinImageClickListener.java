package com.ixtadex.aicn.ui;

import android.view.View;

import com.ixtadex.aicn.MainActivity;

/**
 * Opens a bulletin board message's image in the full-screen image viewer.
 */
class BulletinImageClickListener implements View.OnClickListener {
    final BulletinBoardFragment fragment;
    final String url;

    BulletinImageClickListener(BulletinBoardFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        MainActivity.startImageViewer(fragment.getActivity(), url);
    }
}

/*
 * Handles a back tap for an EditooFragment: it steps back through the fragment's WebView history
 * first, and asks MainActivity to navigate back once that history is empty.
 */
package com.ixtadex.aicn.ui;

import android.view.View;

import com.ixtadex.aicn.MainActivity;

class BackClickListener implements View.OnClickListener {
    final EditooFragment owner;

    BackClickListener(EditooFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        if (owner.webView.canGoBack()) {
            owner.webView.goBack();
        } else {
            MainActivity activity = (MainActivity) owner.getActivity();
            activity.navigateBack();
        }
    }
}

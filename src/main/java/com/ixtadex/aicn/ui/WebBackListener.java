/*
 * Back control for WebContentFragment: a click steps back through the WebView's history when it
 * can, and only when there is no history asks MainActivity to navigate back.
 */
package com.ixtadex.aicn.ui;

import android.util.Log;
import android.view.View;

import com.ixtadex.aicn.MainActivity;

class WebBackListener implements View.OnClickListener {

    final WebContentFragment owner;

    WebBackListener(WebContentFragment fragment){
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        Log.d("YOUR-TAG-NAME", "id header_back: ");
        if (owner.webView.canGoBack()) {
            owner.webView.goBack();
        }
        else {
            // The host must be a MainActivity; any other activity throws ClassCastException.
            MainActivity a = (MainActivity) owner.getActivity();
            a.navigateBack();
        }
    }
}

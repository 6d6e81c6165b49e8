/*
 * Header back-button handler for the web screen: it steps back through the WebView's own history
 * while it can, and only then asks MainActivity to leave the screen.
 */
package com.ixtadex.aicn.ui;

import android.util.Log;
import android.view.View;

import com.ixtadex.aicn.MainActivity;

class WebHeaderBackClickListener implements View.OnClickListener {
	final WebFragment owner;

	@Override
	public void onClick(View v) {
		Log.d("YOUR-TAG-NAME", "id ActivityFragment: ");
		if (owner.webView.canGoBack()) {
			owner.webView.goBack();
		} else {
			MainActivity main = (MainActivity) owner.getActivity();
			main.navigateBack();
		}
	}

	WebHeaderBackClickListener(WebFragment webFragment) {
		owner = webFragment;
	}
}

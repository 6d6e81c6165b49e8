/*
 * Keeps page navigation for web links inside the fragment's WebView and hands every other scheme
 * to an external activity. It hides the owner's progress bar when a page finishes and when a web
 * link is followed. Any web URL whose text contains "pdf" is loaded through a hosted document
 * viewer instead of directly.
 */
package com.ixtadex.aicn.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Created by WebFragment with itself as owner; reads the owner's progressBar field, which
 * onCreateView assigns after this client is installed.
 */
class BrowserWebViewClient extends WebViewClient {
	final WebFragment owner;

	@Override
	public void onPageFinished(WebView view, String url) {
		Log.d("YOUR-TAG-NAME", (new StringBuilder("webview url string web: "))
				.append(url).toString());
		owner.progressBar.setVisibility(View.GONE);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		// Web links are loaded into the same view and true is returned, so the WebView does not
		// also handle the original request.
		if (url.startsWith("https://") || url.startsWith("http://")) {
			if (url.contains("pdf")) {
				Log.d("YOUR-TAG-NAME",
						(new StringBuilder("id pdf: ")).append(url).toString());
				owner.progressBar.setVisibility(View.GONE);
				view.loadUrl((new StringBuilder(
						"https://docs.google.com/viewerng/viewer?url=")).append(
						Uri.encode(url, ":/")).toString());
				return true;
			} else {

				Log.d("YOUR-TAG-NAME", (new StringBuilder(
						"id shouldOverrideUrlLoading: ")).append(url)
						.toString());

				owner.progressBar.setVisibility(View.GONE);
				view.loadUrl(url);
				return true;
			}
		}

		// An intent: url is turned into an https url before it is opened externally.
		if (url.startsWith("intent:")) {
			Log.d("YOUR-TAG-NAME",
					(new StringBuilder("id url: ")).append(url).toString());

			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(url.replace("#intent", "").replaceFirst("intent",
							"https")));

			Log.d("YOUR-TAG-NAME",
					(new StringBuilder("id getPackage: ")).append(
							intent.getPackage()).toString());
			// Request code 1 goes through the owner fragment. When no activity can handle the
			// intent the failure is only logged and true is still returned, so the WebView never
			// tries to load the scheme itself.
			try {
				owner.startActivityForResult(intent, 1);
				return true;
			} catch (ActivityNotFoundException e) {
				Log.d("YOUR-TAG-NAME",
						(new StringBuilder("id error: ")).append(e).toString());
			}

			return true;
		} else {

			// Any other scheme is offered unchanged to an external app in the same way.
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(url));

			Log.d("YOUR-TAG-NAME",
					(new StringBuilder("id changed: ")).append(
							intent.getPackage()).toString());
			try {
				owner.startActivityForResult(intent, 1);
				return true;
			} catch (ActivityNotFoundException e) {
				Log.d("YOUR-TAG-NAME",
						(new StringBuilder("id error: ")).append(e).toString());
			}

			return true;
		}

	}

	BrowserWebViewClient(WebFragment webFragment) {
		owner = webFragment;
	}
}

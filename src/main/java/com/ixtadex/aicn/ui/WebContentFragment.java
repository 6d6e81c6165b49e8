/*
 * Shows the URL passed through newInstance in a WebView set up with JavaScript, zoom, wide
 * viewport and DOM storage, with a progress bar shown while the page loads. WebPageClient receives
 * this fragment so it can hide the progress bar and route links. The header back area gets a
 * WebBackListener, and onDestroy tears the WebView down.
 */
package com.ixtadex.aicn.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtadex.aicn.MainActivity;
import com.ixtadex.aicn.Classes.DpFragment;
import com.ixtadex.aicn.common.DataRepository;
import com.ixtadex.aicn.menu.Section;

import nl.recreatieapps.Molenwaard.R;

/**
 * Shows a web page in a WebView with a progress bar
 */
public class WebContentFragment extends DpFragment {

	private FragmentActivity activity;
	/**
	 * Package-private so helper classes in this package can reach it. The reference is null after
	 * onDestroy.
	 */
	WebView webView;
	private RelativeLayout rootLayout;
	/**
	 * WebPageClient hides this bar when a page finishes, when it reloads a link itself, and on SSL
	 * errors.
	 */
	ProgressBar progressBar;

	/**
	 * Puts the URL, parent label, parent object id, the parent list's person count and actid into
	 * the arguments, and the Bundle grows past its capacity hint of 1. The instance is added to
	 * MainActivity.history only if its class is not yet in viewControllers.
	 */
	public static final WebContentFragment newInstance(String url, String parent, int selectedObjectId, int parentNops, int actId)
	{
		WebContentFragment f = new WebContentFragment();
		Bundle bdl = new Bundle(1);
		bdl.putString("url", url);
		bdl.putString("parent", parent);
		bdl.putInt("parentid", selectedObjectId);
		bdl.putInt("selected_nops", parentNops);
		bdl.putInt("actid", actId);
		f.setArguments(bdl);
		if(!MainActivity.viewControllers.contains(WebContentFragment.class)){
			MainActivity.history.add(f);
			MainActivity.viewControllers.add(WebContentFragment.class);
		}
		Log.d("YOUR-TAG-NAME", "id viewControllers: " + MainActivity.history);
		return f;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = super.getActivity();

		rootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_recreatheek, container, false);

		TextView listHeader = rootLayout.findViewById(R.id.fragment_recreatheek_list_header_text);
		if (listHeader != null) {
			String headerTitle = DataRepository.getSectionTitle(activity, Section.Events);
			String title = getArguments().getString("title");
			// When a "title" argument is present, it replaces the section title and the header is
			// drawn in black on white.
			if(title != null) {
				if (headerTitle != null && !headerTitle.isEmpty()) {
					listHeader.setText(title);
				}

				listHeader.setBackgroundColor(Color.WHITE);
				listHeader.setTextColor(Color.BLACK);

				listHeader.setText(title);
			}
			else {
				if (headerTitle != null && !headerTitle.isEmpty()) {
					listHeader.setText(headerTitle);
				}
				listHeader.setBackgroundColor(Color.WHITE);
				listHeader.setTextColor(Color.BLACK);
				listHeader.setText("");
			}
		}

		LinearLayout headerView = rootLayout.findViewById(R.id.header_back);
		headerView.setOnClickListener(new WebBackListener(this));

		//-- Load recreatheek link on create
		final String url = getArguments().getString("url");
		webView = rootLayout.findViewById(R.id.fragment_web_recreatheek);
		if (webView != null) {
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setSupportZoom(true);

			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebViewClient(new WebPageClient(this));
			webView.loadUrl(url);
		}

		progressBar = rootLayout.findViewById(R.id.progressBar1);
		if (progressBar != null) {
			//-- Activate the progressBar
			progressBar.setVisibility(View.VISIBLE);
		}

		return rootLayout;
	}



	@Override
	public void onDestroy() {
		super.onDestroy();

		// Detaches the WebView from the layout, blanks the page, drops both clients and stops
		// loading before destroy, because destroy expects a WebView already removed from the view
		// tree. The field is cleared afterwards.
		rootLayout.removeView(webView);
		webView.removeAllViews();
		webView.loadUrl("about:blank");
		webView.setWebChromeClient(null);
		webView.setWebViewClient(null);
		webView.stopLoading();
		webView.destroy();
		webView = null;
	}
}

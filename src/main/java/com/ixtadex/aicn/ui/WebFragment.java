/*
 * Shows one web address in an embedded WebView with a loading spinner. newInstance packs the URL
 * and parent navigation details into the arguments. onCreateView reads "url", enables JavaScript,
 * zoom, wide viewport and DOM storage, installs BrowserWebViewClient to hide the spinner, and
 * starts the load. onDestroy tears the WebView down.
 */
package com.ixtadex.aicn.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ixtadex.aicn.Classes.DpFragment;
import com.ixtadex.aicn.MainActivity;

import nl.recreatieapps.Molenwaard.R;

public class WebFragment extends DpFragment {

    WebView webView;
    private RelativeLayout rootLayout;
    ProgressBar progressBar;

    /**
     * Adds the instance to MainActivity's shared history only while WebFragment is not yet in
     * viewControllers.
     */
    public static final WebFragment newInstance(String url, String parent, int parentId, int selectedSubMenuPos, int actId)
    {

        WebFragment f = new WebFragment();

        Bundle bdl = new Bundle(1);
        bdl.putString("url", url);
        bdl.putString("parent", parent);
        bdl.putInt("parentid", parentId);
        bdl.putInt("selected_nops", selectedSubMenuPos);
        bdl.putInt("actid",actId);
        Log.d("YOUR-TAG-NAME", (new StringBuilder("id ActivityFragment: ")).append(url)
                .toString());

        f.setArguments(bdl);


        if (!MainActivity.viewControllers.contains(WebFragment.class)){

            MainActivity.history.add(f);
            MainActivity.viewControllers.add(WebFragment.class);
        }
        Log.d("YOUR-TAG-NAME", "id viewControllers: "+MainActivity.history);

        return f;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Activity activity = super.getActivity();
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_web, container, false);

        String url = getArguments().getString("url");

        webView = (WebView)rootLayout.findViewById(R.id.fragment_web_webview);
		if (webView != null) {
        	
        	webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            // The client is installed before loadUrl, so the first page's link taps and finish
            // event already go through it.
            webView.setWebViewClient(new BrowserWebViewClient(WebFragment.this));
            webView.loadUrl(url);
        }

        LinearLayout headerBack = (LinearLayout) rootLayout.findViewById(R.id.header_back);
        headerBack.setOnClickListener(new WebHeaderBackClickListener(this));

        // The spinner starts visible, and BrowserWebViewClient sets it to GONE after a page
        // finishes or a web link is followed.
        progressBar = (ProgressBar) rootLayout.findViewById(R.id.progressBar1);

        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);

        return rootLayout;
    }

    /**
     * Removes the WebView from the layout first, since destroy expects a detached view. It then
     * blanks the page, unhooks both clients, stops loading and destroys it. The field is cleared
     * afterwards, and WebHeaderBackClickListener reads that field.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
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

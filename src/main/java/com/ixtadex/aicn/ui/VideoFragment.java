/*
 * Plays one video in a WebView. onCreateView reads the videoid argument, looks the video up in
 * DataRepository and loads the URL at index 0 with JavaScript and plugins enabled. The webView
 * field links the lifecycle methods: pause, resume and teardown act on it only when it was
 * created.
 */
package com.ixtadex.aicn.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.ixtadex.aicn.Classes.DpFragment;
import com.ixtadex.aicn.common.DataRepository;

import nl.recreatieapps.Molenwaard.R;

public class VideoFragment extends DpFragment {

    private RelativeLayout rootLayout;
    private FragmentActivity activity;
    private WebView webView;

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.activity = super.getActivity();
        this.rootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_video, container, false);
        ((LinearLayout) this.rootLayout.findViewById(R.id.header_back)).setOnClickListener(new VideoBackListener(this));
        // Arguments must be set, since getArguments() is dereferenced directly. A missing key
        // gives 0.
        int videoId = this.getArguments().getInt("videoid");
        Object[] video = DataRepository.getVideo(this.activity, videoId);
        if (video == null) {
            // Without a video, only the header with its back button is shown, and webView stays
            // null.
            return this.rootLayout;
        } else {
            this.webView = (WebView) this.rootLayout.findViewById(R.id.fragment_video_webview);
            if (this.webView != null) {
                this.webView.setWebChromeClient(new WebChromeClient());
                WebSettings webSettings = this.webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setPluginState(WebSettings.PluginState.ON);
                // The entry's first element is cast to String and loaded as the page URL.
                this.webView.loadUrl((String) video[0]);
            }

            return this.rootLayout;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // No web view exists when the video could not be found
        if (this.webView == null) {
            return;
        }
        // The teardown runs in this order: detach from the layout, load a blank page to stop the
        // content, clear both clients, stop loading, then destroy. The reference is dropped last
        // so that later callbacks skip the view.
        this.rootLayout.removeView(this.webView);
        this.webView.removeAllViews();
        this.webView.loadUrl("about:blank");
        this.webView.setWebChromeClient(null);
        this.webView.setWebViewClient(null);
        this.webView.stopLoading();
        this.webView.destroy();
        this.webView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.webView != null) {
            this.webView.onPause();
            // pauseTimers pauses JavaScript timers for every WebView in the process, not only this
            // one, and onResume restores them.
            this.webView.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.webView != null) {
            this.webView.onResume();
            this.webView.resumeTimers();
        }
    }
}

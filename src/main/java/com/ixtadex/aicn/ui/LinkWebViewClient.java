/*
 * Routes each tapped link by the owner's class. Destination, facility and activity screens use
 * their own static switchToWeb with the stored id, and any other owner asks MainActivity to open
 * the URL.
 */
package com.ixtadex.aicn.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.ixtadex.aicn.MainActivity;

/**
 * Sends a link tapped in a page's HTML on as the page's own link buttons do.
 */
public class LinkWebViewClient extends WebViewClient {

    final Fragment owner;
    final int id;

    public LinkWebViewClient(Fragment owner, int id) {
        this.owner = owner;
        this.id = id;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (owner instanceof DestinationFragment) {
            DestinationFragment.switchToWeb((DestinationFragment) owner, url, id);
        } else if (owner instanceof FacilityFragment) {
            FacilityFragment.switchToWeb((FacilityFragment) owner, url, id);
        } else if (owner instanceof ActivityScreen) {
            ActivityScreen.switchToWeb((ActivityScreen) owner, url, id);
        } else {
            ((MainActivity) owner.getActivity()).openUrl(url);
        }
        // Returning true in every branch stops the WebView from loading the link itself.
        return true;
    }
}

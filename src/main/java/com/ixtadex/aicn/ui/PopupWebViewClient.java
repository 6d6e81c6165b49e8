package com.ixtadex.aicn.ui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentTransaction;

import com.ixtadex.aicn.MainActivity;

import nl.recreatieapps.Molenwaard.R;

/**
 * A link tapped in the event popup closes the popup; web links open in a WebFragment that returns
 * to the events list, anything else goes to the system.
 */
class PopupWebViewClient extends WebViewClient {
    final EventsFragment fragment;
    final PopupWindow popup;

    PopupWebViewClient(EventsFragment fragment, PopupWindow popup) {
        this.fragment = fragment;
        this.popup = popup;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The popup closes first, so it is gone whichever way the link is sent.
        popup.dismiss();
        if (url.startsWith("http://") || url.startsWith("https://")) {
            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.fragment_fadein, R.anim.fragment_fadeout);
            // The events list is removed and the web page takes the same content frame under
            // webFragmentTag.
            transaction.remove(fragment);
            transaction.replace(R.id.activity_main_content_frame, WebFragment.newInstance(url, MainActivity.eventsListFragmentTag, 0, 0, 0), MainActivity.webFragmentTag);
            transaction.commit();
        } else {
            // If no installed app handles the URI, startActivity throws ActivityNotFoundException.
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
        return true;
    }
}

/*
 * Handles WebView callbacks for WebContentFragment. It hides the fragment's progress bar when a
 * page finishes or an SSL error occurs, and keeps http and https navigation inside the same
 * WebView. PDF links go through an online document viewer, and every other scheme goes to an
 * external activity. shouldOverrideUrlLoading returns true in every branch, so the WebView never
 * follows a link by itself.
 */
package com.ixtadex.aicn.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtadex.aicn.MainActivity;

class WebPageClient extends WebViewClient {
    final WebContentFragment owner;

    WebPageClient(WebContentFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Maps the primary error to a readable message and falls back to the generic one for other
        // codes. The handler goes to showSslWarning on the activity, and this client neither
        // proceeds nor cancels it.
        String message = "SSL Certificate error.";
        switch (error.getPrimaryError()) {
            case SslError.SSL_UNTRUSTED:
                message = "The certificate authority is not trusted.";
                break;
            case SslError.SSL_EXPIRED:
                message = "The certificate has expired.";
                break;
            case SslError.SSL_IDMISMATCH:
                message = "The certificate Hostname mismatch.";
                break;
            case SslError.SSL_NOTYETVALID:
                message = "The certificate is not yet valid.";
                break;
        }
        owner.progressBar.setVisibility(View.GONE);
        ((MainActivity)owner.getActivity()).showSslWarning(message, handler);

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Log.d("YOUR-TAG-NAME","recreatheek url string: " + url);
        owner.progressBar.setVisibility(View.GONE);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("https://") || url.startsWith("http://")) {
            // Any URL that contains "pdf" anywhere, not just as an extension, is wrapped in the
            // Google Docs viewer. Uri.encode keeps ':' and '/' and percent-encodes the rest, so a
            // space becomes %20.
            if (url.contains("pdf")) {
                Log.d("YOUR-TAG-NAME", "id pdf: " + url);
                owner.progressBar.setVisibility(View.GONE);
                String pdf = "https://docs.google.com/viewerng/viewer?url=" + Uri.encode(url, ":/");
                view.loadUrl(pdf);
            } else {
                Log.d("YOUR-TAG-NAME", "id shouldOverrideUrlLoading: " + url);
                owner.progressBar.setVisibility(View.GONE);
                view.loadUrl(url);
            }
            return true;
        } else {
            if (url.startsWith("intent:")) {
                Log.d("YOUR-TAG-NAME","recreatheek id url: " + url);
                String replace = url.replace("#intent", "");
                String replaceId = replace.replaceFirst("intent", "https");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(replaceId));
                Log.d("YOUR-TAG-NAME","recreatheek id getPackage: " + intent.getPackage());
                try {
                    // Started from the fragment with request code 1. If no app handles the URI,
                    // the exception is only logged and nothing else happens.
                    owner.startActivityForResult(intent, 1);
                } catch (ActivityNotFoundException e) {
                    Log.d("YOUR-TAG-NAME", "id error: " + e);
                }
            } else {
                // Other schemes, such as mailto: or tel:, are offered to the system as
                // ACTION_VIEW.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                Log.d("YOUR-TAG-NAME", "id changed: " + intent.getPackage());
                try {
                    owner.startActivityForResult(intent, 1);
                } catch (ActivityNotFoundException e) {
                    Log.d("YOUR-TAG-NAME", "id error: " + e);
                }
            }
        }
        return true;
    }

}

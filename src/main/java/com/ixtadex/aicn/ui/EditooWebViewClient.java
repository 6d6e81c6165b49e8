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
import android.widget.Toast;

import com.ixtadex.aicn.MainActivity;

/**
 * Hides the fragment's progress bar as loading ends and decides which URLs stay in the WebView.
 */
class EditooWebViewClient extends WebViewClient {

    final EditooFragment fragment;

    EditooWebViewClient(EditooFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view,
                               String url) {
        Log.d("YOUR-TAG-NAME", "EditooFragment url string: " + url);
        // fragment.progressBar is assigned in onCreateView, before any load callback can arrive.
        fragment.progressBar.setVisibility(View.GONE);
    }

    /**
     * This method is called when an error has occurred in the WebView.
     * @param view     The webview triggering the error.
     * @param errorCode The error code.
     * @param description The description.
     * @param failingUrl The failing URL.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Shows the WebView's own error description as a short toast.
        Toast.makeText(fragment.activity, description, Toast.LENGTH_SHORT).show();
    }

    /**
     * This methods is called when the SSL certificate in a web page raises an error.
     * The error is described and handed to the activity together with the handler.
     *
     * @param view The webView triggering the error.
     * @param handler The handler to handle the SSL error.
     * @param error The SSL error.
     */

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        String message = "SSL Certificate error.";
        // Primary errors not listed here keep the generic message.
        switch (error.getPrimaryError()) {
            case android.net.http.SslError.SSL_UNTRUSTED:
                message = "The certificate authority is not trusted.";
                break;
            case android.net.http.SslError.SSL_EXPIRED:
                message = "The certificate has expired.";
                break;
            case android.net.http.SslError.SSL_IDMISMATCH:
                message = "The certificate Hostname mismatch.";
                break;
            case android.net.http.SslError.SSL_NOTYETVALID:
                message = "The certificate is not yet valid.";
                break;
        }
        fragment.progressBar.setVisibility(View.GONE);
        // Assumes the host is MainActivity, which receives the handler and decides whether loading
        // proceeds or is cancelled.
        MainActivity activity = (MainActivity) fragment.getActivity();
        activity.showSslWarning(message, handler);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Non-web schemes are handed to other apps and never load in the WebView. Returning true
        // marks the URL as handled.
        if ((!url.startsWith
                ("https://")) && (!url.startsWith
                ("http://"))) {
            if ((url.startsWith("intent:"))) {
                Log.d("YOUR-TAG-NAME", "id url: " + url);
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url.replace("#intent","").replaceFirst("intent","https")));
                Log.d("YOUR-TAG-NAME", "id getPackage: " +  intent.getPackage());
                try {
                    // If no app can handle the URL, the error is only logged and the page stays as
                    // it is.
                    fragment.startActivityForResult(intent, 1);
                } catch (ActivityNotFoundException ex) {

                    Log.d("YOUR-TAG-NAME", "id error: " + ex);

                }
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                Log.d("YOUR-TAG-NAME", "id changed: " +  intent.getPackage());
                try {
                    fragment.startActivityForResult(intent, 1);
                } catch (ActivityNotFoundException ex) {

                    Log.d("YOUR-TAG-NAME", "id error: " + ex);
                }
            }
            return true;
        } else if (url.contains("pdf" )) {
            Log.d("YOUR-TAG-NAME", "id pdf: " + url);
            fragment.progressBar.setVisibility(View.GONE);
            view.loadUrl("https://docs.google.com/viewerng/viewer?url=" + Uri.encode(url, ":/"));
            return true;

        } else {
            Log.d("YOUR-TAG-NAME", "id shouldOverrideUrlLoading: " + url);
            fragment.progressBar.setVisibility(View.GONE);
            // Other http(s) links load in this same WebView rather than an external browser.
            view.loadUrl(url);
            return true;
        }
    }
}

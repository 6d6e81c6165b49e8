/*
 * Dialog button handler that cancels the pending SSL error, so the page load does not continue,
 * then closes the dialog.
 */
package com.ixtadex.aicn;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslProceedListener implements DialogInterface.OnClickListener {
    final SslErrorHandler handler;

    SslProceedListener(MainActivity mainActivity, SslErrorHandler sslErrorHandler) {
        this.handler = sslErrorHandler;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.handler.cancel();
        dialog.cancel();
    }
}

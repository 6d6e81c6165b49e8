/*
 * Answers a web page's file-input request by opening the device image gallery on behalf of
 * EditooFragment. The fragment's onActivityResult later delivers the picked image to the stored
 * callback.
 */
package com.ixtadex.aicn.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

class FileChooserClient extends WebChromeClient {
    final EditooFragment fragment;

    FileChooserClient(EditooFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onShowFileChooser(WebView webView,
                                     ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // A callback left over from an earlier chooser is answered with null first, because the
        // WebView waits for each callback to receive a value before another file input can work.
        if (fragment.filePathCallback != null) {
            fragment.filePathCallback.onReceiveValue(null);
            fragment.filePathCallback = null;
        }
        fragment.filePathCallback = filePathCallback;
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        try {
            fragment.startActivityForResult(i, EditooFragment.INPUT_FILE_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            // On a failed launch the stored callback is dropped, and returning false tells the
            // WebView no chooser is shown. Returning true means the result will arrive through the
            // stored callback.
            fragment.filePathCallback = null;
            Toast.makeText(fragment.activity, "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
}

/*
 * Helpers to show an error alert with a single confirm button and to fill an image view from a URL
 * or with a placeholder.
 */
package com.ixtadex.aicn.Classes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import nl.recreatieapps.Molenwaard.R;

public class DialogUtils
{
    public static void showAlert(Context context, String title, String message)
    {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.alert_error_button, new ConfirmClickListener(null))
                .setIcon(R.drawable.error)
                .show();
    }

    public static void loadImage(Activity activity, ImageView imageView, String url)
    {
        // The handler is created on the calling thread, so loadImage must be called from a thread
        // with a Looper, normally the UI thread.
        Handler handler = new ImageHandler(imageView);

        // A null or blank URL shows the placeholder on the UI thread. Otherwise a worker thread
        // loads the cached bitmap. Both paths end by posting a bitmap to the handler.
        if(url == null || url.trim().isEmpty())
        {
            activity.runOnUiThread(new BackgroundImageRunnable(activity, imageView, handler));
        }
        else
        {
            new ImageDownloadThread(activity, url, handler).start();
        }
    }
}

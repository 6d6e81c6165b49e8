/*
 * Worker thread that loads the bitmap for a URL through ImageCache and posts it to the handler as
 * message 1, so the view is updated on the handler's thread.
 */
package com.ixtadex.aicn.Classes;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class ImageDownloadThread extends Thread
{
    final Activity activity;
    final String url;
    final Handler handler;

    ImageDownloadThread(Activity activity, String url, Handler handler)
    {
        this.activity = activity;
        this.url = url;
        this.handler = handler;
    }

    public void run()
    {
        // The load runs off the UI thread; whatever the cache returns is posted unchanged.
        Bitmap bitmap = ImageCache.loadCachedBitmap(this.activity, this.url);
        Message message = handler.obtainMessage(1, bitmap);
        handler.sendMessage(message);
    }
}

/*
 * Handler that casts each message's obj to Bitmap and sets it on its image view. It runs on the
 * thread that created it.
 */
package com.ixtadex.aicn.Classes;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

final class ImageHandler extends Handler
{
    final ImageView imageView;

    ImageHandler(ImageView imageView)
    {
        this.imageView = imageView;
    }

    @Override
    public void handleMessage(Message message)
    {
        this.imageView.setImageBitmap((Bitmap)message.obj);
    }
}

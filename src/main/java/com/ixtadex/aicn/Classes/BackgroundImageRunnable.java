/*
 * Shows a placeholder for an image view that has no image URL. It tints the view with the button
 * background color at the global alpha, then posts the empty drawable to the handler as message 1.
 * DialogUtils runs it on the UI thread because it changes the view directly.
 */
package com.ixtadex.aicn.Classes;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.widget.ImageView;

import com.facebook.V0.ViewHelpers;

import nl.recreatieapps.Molenwaard.R;

final class BackgroundImageRunnable implements Runnable
{
    final Activity activity;
    final ImageView imageView;
    final Handler handler;

    BackgroundImageRunnable(Activity activity, ImageView imageView, Handler handler)
    {
        this.activity = activity;
        this.imageView = imageView;
        this.handler = handler;
    }

    @Override
    public void run()
    {
        // no icon to show, display the background
        TypedValue typedValue = new TypedValue();
        // The true flag resolves resource references, so the dimension yields a plain float used
        // as the alpha.
        this.activity.getResources().getValue(R.dimen.global_alpha, typedValue, true);
        float alpha = typedValue.getFloat();

        int backGroundColor = ViewHelpers.colorWithAlpha(alpha, AppPreferences.getButtonBackgroundColor(this.activity));
        this.imageView.setBackgroundColor(backGroundColor);
        Bitmap icon = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.empty);
        // Message what 1 carries the bitmap as obj, the same shape ImageDownloadThread sends, so
        // one handler serves both paths.
        Message message = this.handler.obtainMessage(1, icon);
        this.handler.sendMessage(message);
    }
}

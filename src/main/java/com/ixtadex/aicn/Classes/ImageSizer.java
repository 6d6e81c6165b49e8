/*
 * Puts a loaded bitmap into an ImageView and sizes the view to the bitmap's pixel height. Any
 * space left below targetHeight is split equally between two spacer views, so the image sits
 * centered in a band of that height. A null bitmap clears the image and leaves all sizes
 * unchanged.
 */
package com.ixtadex.aicn.Classes;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

final class ImageSizer extends BitmapLoader {

    final ImageView imageView;
    final int targetHeight;
    final View topSpacer;
    final View bottomSpacer;

    ImageSizer(Activity activity, ImageView imageView, int targetHeight, View topSpacer, View bottomSpacer) {
        super(activity);
        this.imageView = imageView;
        this.targetHeight = targetHeight;
        this.topSpacer = topSpacer;
        this.bottomSpacer = bottomSpacer;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {

        if (bitmap == null) {
            imageView.setImageBitmap(null);
            return;
        }

        imageView.setImageBitmap(bitmap);

        bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        ViewGroup.LayoutParams imageViewParams = imageView.getLayoutParams();
        // The height is in raw bitmap pixels, not scaled to the view's width.
        imageViewParams.height = bitmapHeight;

        imageView.setLayoutParams(imageViewParams);
        imageView.requestLayout();

        // Example: targetHeight 600 and bitmap 400 give 100 px per spacer. A bitmap taller than
        // the target gets no spacers.
        int spacerHeight = Math.max(0, (targetHeight - bitmapHeight) / 2);

        ViewGroup.LayoutParams topSpacerParams = topSpacer.getLayoutParams();
        ViewGroup.LayoutParams bottomSpacerParams = bottomSpacer.getLayoutParams();
        topSpacerParams.height = spacerHeight;
        bottomSpacerParams.height = spacerHeight;

        topSpacer.setLayoutParams(topSpacerParams);
        bottomSpacer.setLayoutParams(bottomSpacerParams);

        topSpacer.requestLayout();
        bottomSpacer.requestLayout();
    }
}

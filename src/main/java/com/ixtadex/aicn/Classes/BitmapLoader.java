package com.ixtadex.aicn.Classes;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.ixtadex.aicn.ui.CameraFragment;

/**
 * Fetches a bitmap through ImageCache. A cache hit is delivered synchronously on the calling
 * thread, and a miss is retried on a worker thread.
 */
public abstract class BitmapLoader implements Runnable {
    /**
     * Save a bitmap drawn over the given background to the pictures folder
     * and notify the callback afterwards.
     */
    public static void saveBitmap(Activity activity, String path, Bitmap bitmap, CameraFragment uiCallback) {
        // The same activity serves as the loader context and as the activity used for toasts and
        // broadcasts.
        new BitmapSaver(activity, bitmap, activity, uiCallback).load(path);
    }

    /**
     * Load an image async
     * the height of the image is not important, the given targetHeight
     * and spacer elements are used for manipulation the app layout
     */
    public static void loadInto(Activity activity, String path, View topSpacer, View bottomSpacer, ImageView imageView, int targetHeight) {
        new ImageSizer(activity, imageView, targetHeight, topSpacer, bottomSpacer).load(path);
    }

    private String pendingUrl;
    private final Activity activity;

    BitmapLoader(final Activity activity) {
        this.activity = activity;
    }

    /**
     * code to execute when bitmap is fetched
     */
    abstract void onBitmapLoaded(Bitmap bitmap);

    /**
     * Try to fetch a cached version of the given url
     */
    void load(final String path) {
        final Bitmap bitmap = ImageCache.loadCachedBitmap(
                this.activity,
                path
        );

        if (bitmap != null) {
            // A hit is delivered right away, on the caller's thread.
            this.onBitmapLoaded(bitmap);
        } else {
            this.pendingUrl = path;
            // A miss starts a new thread on this instance, so one loader handles one load at a
            // time.
            new Thread(this).start();
        }
    }

    /**
     * Load the image and deliver it on the UI thread
     */
    @Override
    public void run() {
        // Guards against run being called with no load pending.
        if (this.pendingUrl == null) {
            return;
        }

        final Bitmap bitmap = ImageCache.loadCachedBitmap(
                this.activity,
                this.pendingUrl
        );

        // Cleared before delivery so a later run call does nothing.
        this.pendingUrl = null;

        // Runs onBitmapLoaded on the UI thread, since subclasses touch views. The bitmap may be
        // null.
        this.activity.runOnUiThread(new BitmapDelivery(
                this,
                bitmap
        ));
    }
}

/*
 * Runnable that, when posted to the UI thread, hands a loaded bitmap (which may be null) to its
 * BitmapLoader's onBitmapLoaded.
 */
package com.ixtadex.aicn.Classes;

import android.graphics.Bitmap;

class BitmapDelivery implements Runnable {
    final BitmapLoader owner;
    final Bitmap bitmap;

    BitmapDelivery(BitmapLoader owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        owner.onBitmapLoaded(this.bitmap);
    }
}

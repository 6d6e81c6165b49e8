/*
 * Loads an overlay image through BitmapLoader and draws it over a given background bitmap, with
 * the background vertically centered. The result is saved as a JPEG in a folder under the public
 * Pictures directory named after ApiClient.appName. A saved file is announced to the media scanner
 * and confirmed with a toast. After any non-null load, the CameraFragment callback is told, so its
 * UI can continue.
 */
package com.ixtadex.aicn.Classes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.ixtadex.aicn.network.ApiClient;
import com.ixtadex.aicn.ui.CameraFragment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class BitmapSaver extends BitmapLoader {
    /**
     * Drawn first, under the loaded bitmap.
     */
    final Bitmap background;
    /**
     * Used for the scan broadcast and the toast; saveBitmap passes the same activity here as to
     * the superclass.
     */
    final Activity activity2;
    /**
     * Notified after every non-null load, whether or not a file was written.
     */
    final CameraFragment callback;

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // A null bitmap means the load failed, so nothing is saved and the callback is not
        // notified.
        if (bitmap == null) {
            return;
        }

        // create a bitmap screenshot
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas c = new Canvas(newBitmap);

        // calculate how the bottom bitmap should be drawn
        // to create a centered fit for the bitmap
        int topOffset = (background.getHeight() - bitmap.getHeight()) / 2;

        // Example: a background 1000 px tall and an overlay 800 px tall give topOffset 100, so the
        // background is drawn from y = -100 and its middle 800 rows fill the canvas before the
        // overlay is drawn at the origin.
        c.drawBitmap(background, 0, -topOffset, null);
        c.drawBitmap(bitmap, 0, 0, null);


        // save to file
        File imagePath = null;

        // When storage is not mounted, or the folder can neither be found nor made, imagePath
        // stays null and no file is written.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    ApiClient.appName);

            if (dir.exists() || dir.mkdirs()) {
                // Uses the device locale and second precision for the file name.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

                imagePath = new File(dir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
            }
        } else {
            ApiClient.logDebug("External Storage is not mounted!");
        }

        BufferedOutputStream fos = null;

        try {
            if (imagePath != null) {
                fos = new BufferedOutputStream(new FileOutputStream(imagePath));
                newBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Clearing imagePath here keeps the scan and toast below from running for a file that
            // was never opened.
            imagePath = null;
        } finally {
            try {
                if (fos != null) {
                    // Closing also flushes the buffered JPEG bytes to the file.
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Only a written file is scanned and reported; the camera preview restarts either way.
        if (imagePath != null) {
            this.activity2.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imagePath)));

            Toast.makeText(this.activity2, "Succes!", Toast.LENGTH_SHORT).show();
        }

        // update ui
        callback.onImageSaved();
    }


    BitmapSaver(final Activity activity, Bitmap background, final Activity activity2, final CameraFragment callback) {
        super(activity);
        this.background = background;
        this.activity2 = activity2;
        this.callback = callback;
    }
}

/*
 * Keeps downloaded images as private app files. For each cache name, it records the server path
 * the file came from under the key "ImageCache_" plus that name, in the shared preferences file.
 * loadCachedBitmap derives the cache name from the path, asks downloadImage to ensure the file
 * matches that path (fetching it from ApiClient's base URL otherwise), then decodes it. When a
 * file can't be used, its entry is cleared so the next call downloads again. The network I/O runs
 * synchronously on the calling thread.
 */
package com.ixtadex.aicn.Classes;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.facebook.V0.ViewHelpers;
import com.ixtadex.aicn.network.ApiClient;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Handles downloading and caching of images to the applications
 * data store. This prevents downloading images over and over again.
 */
public class ImageCache {
    /**
     * Returns null when the path gives a negative id or an empty name, when the download fails, or
     * when the file can't be decoded.
     */
    public static Bitmap loadCachedBitmap(final Context context, final String path) {
        Bitmap bitmap = null;
        int backOfficeId = ViewHelpers.getIdFromPath(path);
        String cacheName = ViewHelpers.getNameFromPath(path);

        if (backOfficeId >= 0 && !cacheName.isEmpty()) {
            // Example: name "logo" and id 12 give the cache name "logo_12".
            cacheName = String.format("%s_%d", cacheName, backOfficeId);
            final SharedPreferences settings = context.getSharedPreferences("aicn_gastgemakapp_layout_2_global", Context.MODE_PRIVATE);

            try {
                if (!downloadImage(context, path, cacheName)) {
                    return bitmap;
                }
                FileInputStream fis = context.openFileInput(cacheName);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inDither = false;
                // The purgeable and input-shareable options only take effect before Lollipop, so
                // they are set only on those versions.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                }
                options.inTempStorage = new byte[32768];
                // decodeFileDescriptor returns null for data it can't decode, which falls through
                // to clearing the entry.
                Bitmap decoded = BitmapFactory.decodeFileDescriptor(fis.getFD(), null, options);
                fis.close();

                if (decoded != null) {
                    return decoded;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // the cached file could not be used, forget it
            SharedPreferences.Editor editor = settings.edit();
            // An empty string fails downloadImage's path match for any non-empty path, which
            // forces a fresh download next time.
            editor.putString("ImageCache_" + cacheName, "");
            editor.commit();
        }

        return bitmap;
    }

    /**
     * Returns true when the file already exists and was recorded for this same path, or after a
     * successful download. Returns false on any exception, including a connection failure or an
     * HTTP error status, which makes getInputStream throw.
     */
    public static Boolean downloadImage(final Context context, final String imagePath, final String cacheName) {
        final SharedPreferences settings = context.getSharedPreferences("aicn_gastgemakapp_layout_2_global", Context.MODE_PRIVATE);

        try {
            // Check if image is already in the cache
            if (settings.getString("ImageCache_" + cacheName, "").equals(imagePath)) {
                // A recorded entry whose file is gone falls through to a fresh download.
                try {
                    FileInputStream fis = context.openFileInput(cacheName);
                    fis.close();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Example: base B and path p give the URL B/p.
            String urlString = String.format(
                    "%s/%s",
                    ApiClient.getBaseUrl(),
                    imagePath
            );


            URL url = new URL(urlString);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            ApiClient.addAuthHeader(urlConnection);
            urlConnection.setConnectTimeout(10000);
            urlConnection.connect();
            InputStream inputStream = urlConnection.getInputStream();

            // Replaces any earlier file with the same name.
            FileOutputStream fos = context.openFileOutput(cacheName, Context.MODE_PRIVATE);
            byte[] buffer = new byte[512];
            int bufferLength;

            while ((bufferLength = inputStream.read(buffer)) != -1) {
                fos.write(buffer, 0, bufferLength);
            }

            fos.close();
            inputStream.close();

            // The path is recorded only after the file is fully written and closed, so a failed
            // download leaves the old entry in place.
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("ImageCache_" + cacheName, imagePath);
            editor.commit();

            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Removes the preference entry if there is one, then deletes the file. Returns true only when
     * the file existed and deleteFile succeeded; a missing file throws FileNotFoundException,
     * which is caught and logged, and the result is false.
     */
    public static Boolean deleteCachedImage(final Context context, final String cacheName) {
        Boolean returnVal = false;

        final SharedPreferences settings = context.getSharedPreferences("aicn_gastgemakapp_layout_2_global", Context.MODE_PRIVATE);

        // The NO_CACHE default tells a missing key apart from one that loadCachedBitmap cleared to
        // an empty string.
        if (!settings.getString("ImageCache_" + cacheName, "NO_CACHE").equals("NO_CACHE")) {
            SharedPreferences.Editor editor = settings.edit();
            editor.remove("ImageCache_" + cacheName);
            editor.commit();
        }

        try {
            FileInputStream fis = context.openFileInput(cacheName);
            if (fis != null) {
                fis.close();
                returnVal = context.deleteFile(cacheName);
            }
        } catch (IOException ioe) {
            ApiClient.logDebug("IOException!");
            ioe.printStackTrace();

        } catch (Exception e) {
            ApiClient.logDebug("Other Exception!");
            e.printStackTrace();
        }

        return returnVal;
    }
}

package com.ixtadex.aicn;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.facebook.V0.ViewHelpers;
import com.ixtadex.aicn.Classes.AppPreferences;
import com.ixtadex.aicn.Classes.ImageCache;

/**
 * Downloads the start, header and background images, then opens the main screen; the callback
 * argument is unused.
 */
class CacheImagesTask extends AsyncTask<Void, Void, Void>
{
    final WelcomeActivity activity;

    CacheImagesTask(WelcomeActivity activity, WelcomeCallback callback)
    {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute()
    {
        // no op
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        SharedPreferences globals = this.activity.getSharedPreferences("aicn_gastgemakapp_layout_2_global", Activity.MODE_PRIVATE);

        String startImage = globals.getString("global_start_image", "");
        String logoImage = AppPreferences.getHeaderImage(this.activity);
        String backgroundImage = globals.getString("global_start_background_image", "");
        String[] images = new String[] { startImage, logoImage, backgroundImage };

        for(String image: images)
        {
            // Empty settings are skipped; an image is also skipped when the id is negative or
            // the name is empty.
            if (!image.isEmpty())
            {
                int backOfficeId = ViewHelpers.getIdFromPath(image);
                String cacheName = ViewHelpers.getNameFromPath(image);

                if(backOfficeId >= 0 && !cacheName.isEmpty())
                {
                    // Cache file name is name and id joined by "_", for example "abc_7", as ImageCache names it.
                    String filename = String.format("%s_%d", cacheName, backOfficeId);
                    ImageCache.downloadImage(this.activity, image, filename);
                }
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(final Void unused)
    {
        // Runs on the UI thread after all downloads, whether or not any image was cached.
        this.activity.openMain();
    }
}

/*
 * Background step that saves the app data JSON through DataRepository. Back on the UI thread it
 * then starts CacheImagesTask, which caches the images and then opens the main screen.
 */
package com.ixtadex.aicn;

import android.os.AsyncTask;

import com.ixtadex.aicn.common.DataRepository;

import org.json.JSONObject;

class ContentSyncTask extends AsyncTask<JSONObject, Void, Void>
{
    final WelcomeActivity activity;

    ContentSyncTask(WelcomeActivity activity, WelcomeCallback callback)
    {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute()
    {
        // no op
    }

    @Override
    protected Void doInBackground(JSONObject... params)
    {
        // Only params[0] is read, so execute must be given at least one object.
        DataRepository.saveAppData(this.activity, params[0]);
        return null;
    }

    @Override
    protected void onPostExecute(final Void unused)
    {
        // Runs on the UI thread after the save, so image caching starts only once the data is
        // stored.
        new CacheImagesTask(this.activity, null).execute();
    }
}

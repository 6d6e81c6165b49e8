/*
 * Sets the shared ApiClient app id and app name once, at process start, before any activity runs.
 */
package com.ixtadex.aicn;

import android.app.Application;

import com.ixtadex.aicn.network.ApiClient;

import nl.recreatieapps.Molenwaard.R;

public class AicnApplication extends Application {
    public void onCreate() {
        super.onCreate();
        ApiClient.appId = 658;
        ApiClient.appName = getResources().getString(R.string.app_name);
    }
}

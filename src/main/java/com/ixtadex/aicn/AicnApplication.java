package com.ixtadex.aicn;

import base.app.BaseApplication;

import com.ixtadex.aicn.network.ApiClient;

import nl.recreatieapps.Molenwaard.R;

public class AicnApplication extends BaseApplication {
    public void onCreate() {
        super.onCreate();
        ApiClient.appId = 658;
        ApiClient.lastMessage = getResources().getString(R.string.app_name);
    }
}

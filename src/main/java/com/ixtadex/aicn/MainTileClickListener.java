package com.ixtadex.aicn;

import android.view.View;

class MainTileClickListener implements View.OnClickListener {
    final MainActivity activity;
    final String url;

    MainTileClickListener(MainActivity mainActivity, String tileUrl) {
        this.activity = mainActivity;
        this.url = tileUrl;
    }

    public void onClick(View v) {
        this.activity.openUrl(this.url);
    }
}

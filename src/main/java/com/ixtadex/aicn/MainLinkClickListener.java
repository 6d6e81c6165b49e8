package com.ixtadex.aicn;

import android.view.View;

class MainLinkClickListener implements View.OnClickListener {
    final MainActivity activity;
    final String url;

    MainLinkClickListener(MainActivity mainActivity, String linkUrl) {
        this.activity = mainActivity;
        this.url = linkUrl;
    }

    public void onClick(View v) {
        this.activity.openUrl(this.url);
    }
}

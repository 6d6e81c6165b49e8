package com.ixtadex.aicn;

import android.view.View;

class MainMenuClickListener implements View.OnClickListener {
    final MainActivity activity;
    final String url;

    MainMenuClickListener(MainActivity mainActivity, String menuUrl) {
        this.activity = mainActivity;
        this.url = menuUrl;
    }

    public void onClick(View v) {
        this.activity.openUrl(this.url);
    }
}

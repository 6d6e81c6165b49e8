/*
 * Click handler that passes the URL fixed at construction to MainActivity.openUrl on every click;
 * the clicked view is ignored.
 */
package com.ixtadex.aicn;

import android.view.View;

class TwitterLinkClickListener implements View.OnClickListener {
    final MainActivity activity;
    final String url;

    TwitterLinkClickListener(MainActivity mainActivity, String url) {
        this.activity = mainActivity;
        this.url = url;
    }

    public void onClick(View v) {
        this.activity.openUrl(this.url);
    }
}

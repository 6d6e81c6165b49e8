/*
 * Tap handler that hands its captured link to MainActivity's shared instance for opening; the
 * adapter reference is not retained.
 */
package com.ixtadex.aicn.a;

import android.view.View;

import com.ixtadex.aicn.MainActivity;

class TwitterClickListener implements View.OnClickListener {
    final String url;

    TwitterClickListener(ItemAdapter itemAdapter, String link) {
        this.url = link;
    }

    @Override
    public void onClick(View view) {
        MainActivity.getInstance().openUrl(this.url);
    }
}

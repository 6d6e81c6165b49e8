/*
 * Click handler that opens the stored URL in MainActivity's image viewer, with the start screen's
 * activity as context.
 */
package com.ixtadex.aicn.order;

import android.view.View;

import com.ixtadex.aicn.MainActivity;

class OpenPageListener implements android.view.View.OnClickListener {
    final OrderStartScreen fragment;
    final String url;

    OpenPageListener(OrderStartScreen fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    public void onClick(View v) {
        MainActivity.startImageViewer(this.fragment.activity, this.url);
    }
}

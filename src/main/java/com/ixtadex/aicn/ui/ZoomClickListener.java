package com.ixtadex.aicn.ui;

import android.view.View;

class ZoomClickListener implements View.OnClickListener {
    final ViewCallback viewCallback;

    ZoomClickListener(ViewCallback viewCallback) {
        this.viewCallback = viewCallback;
    }

    @Override
    public void onClick(View v) {
        // Hands zooming to the callback's zoom routine.
        viewCallback.zoom();
    }
}

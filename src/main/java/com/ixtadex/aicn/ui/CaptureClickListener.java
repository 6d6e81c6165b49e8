package com.ixtadex.aicn.ui;

import android.view.View;

class CaptureClickListener implements View.OnClickListener {
    final ViewCallback viewCallback;

    CaptureClickListener(ViewCallback viewCallback) {
        this.viewCallback = viewCallback;
    }

    @Override
    public void onClick(View v) {
        viewCallback.takePicture();
    }
}

/*
 * Capture button handler: each tap calls CameraFragment.takePicture, which ignores it while the
 * camera is closed.
 */
package com.ixtadex.aicn.ui;

import android.view.View;

class CaptureClickListener implements View.OnClickListener {
    final CameraFragment cameraFragment;

    CaptureClickListener(CameraFragment cameraFragment) {
        this.cameraFragment = cameraFragment;
    }

    @Override
    public void onClick(View v) {
        cameraFragment.takePicture();
    }
}

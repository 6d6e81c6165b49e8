/*
 * Forwards every click on its view straight to the camera fragment's zoom method.
 */
package com.ixtadex.aicn.ui;

import android.view.View;

class ZoomClickListener implements View.OnClickListener {
    final CameraFragment cameraFragment;

    ZoomClickListener(CameraFragment cameraFragment) {
        this.cameraFragment = cameraFragment;
    }

    @Override
    public void onClick(View v) {
        cameraFragment.zoom();
    }
}

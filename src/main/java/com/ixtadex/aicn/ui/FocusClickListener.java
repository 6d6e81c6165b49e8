/*
 * Forwards every click on its view straight to the camera fragment's focus method.
 */
package com.ixtadex.aicn.ui;

import android.view.View;

class FocusClickListener implements View.OnClickListener {
    final CameraFragment cameraFragment;

    FocusClickListener(CameraFragment cameraFragment) {
        this.cameraFragment = cameraFragment;
    }

    @Override
    public void onClick(View v) {
        cameraFragment.focus();
    }
}

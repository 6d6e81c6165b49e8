/*
 * On a tap it starts an autofocus pass on the camera fragment's open camera when the current focus
 * mode supports it, and logs through ApiClient.logDebug whether it did.
 */
package com.ixtadex.aicn.ui;

import android.hardware.Camera;
import android.view.View;

import com.ixtadex.aicn.network.ApiClient;

class FocusTapListener implements View.OnClickListener {
    final CameraFragment cameraFragment;

    FocusTapListener(CameraFragment cameraFragment) {
        this.cameraFragment = cameraFragment;
    }

    @Override
    public void onClick(View v) {
        // Without an open camera the tap is ignored and nothing is logged.
        if (cameraFragment.camera != null)
        {
            String s = "Tapped overlay for Focus. Autofocus ";
            // Only the auto and macro focus modes start autoFocus; any other mode, such as
            // continuous or fixed, just logs the mode name.
            if (cameraFragment.camera.getParameters().getFocusMode().equals(Camera.Parameters.FOCUS_MODE_AUTO) == true ||
                    cameraFragment.camera.getParameters().getFocusMode().equals(Camera.Parameters.FOCUS_MODE_MACRO) == true)
            {
                // The result arrives later through the fragment's autoFocusCallback.
                cameraFragment.camera.autoFocus(cameraFragment.autoFocusCallback);
                s += "supported (" + cameraFragment.camera.getParameters().getFocusMode() + "), started";
            }
            else
                s += "not supported: " + cameraFragment.camera.getParameters().getFocusMode();

            ApiClient.logDebug(s);
        }
    }
}

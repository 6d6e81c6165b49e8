package com.ixtadex.aicn.ui;

import android.hardware.Camera;
import android.view.View;

import com.ixtadex.aicn.network.ApiClient;

class FocusTapListener implements View.OnClickListener {
    final ViewCallback viewCallback;

    FocusTapListener(ViewCallback viewCallback) {
        this.viewCallback = viewCallback;
    }

    @Override
    public void onClick(View v) {
        // Does nothing until a camera is open. The outcome is always reported through
        // ApiClient.logDebug.
        if (viewCallback.camera != null)
        {
            String s = "Tapped overlay for Focus. Autofocus ";
            // Autofocus is requested only in AUTO or MACRO focus mode. Other modes just log that
            // autofocus is not supported.
            if (viewCallback.camera.getParameters().getFocusMode().equals(Camera.Parameters.FOCUS_MODE_AUTO) == true ||
                    viewCallback.camera.getParameters().getFocusMode().equals(Camera.Parameters.FOCUS_MODE_MACRO) == true)
            {
                viewCallback.camera.autoFocus(viewCallback.autoFocusCallback);
                s += "supported (" + viewCallback.camera.getParameters().getFocusMode() + "), started";
            }
            else
                s += "not supported: " + viewCallback.camera.getParameters().getFocusMode();

            ApiClient.logDebug(s);
        }
    }
}

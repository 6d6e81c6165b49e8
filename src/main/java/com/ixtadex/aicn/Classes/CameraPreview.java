/*
 * Surface view that shows a live camera preview. setCamera must be called before the surface
 * exists. On the first call it registers this view as the holder's callback, and surfaceCreated
 * then starts the preview. On later calls the holder already exists, so the preview starts at once
 * with the new camera. Starting the preview also requests one autofocus when the focus mode is
 * auto or macro, and the result is only logged.
 */
package com.ixtadex.aicn.Classes;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixtadex.aicn.network.ApiClient;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback, Camera.AutoFocusCallback
{
    private Camera camera;
    private SurfaceHolder holder;

    public void setCamera(Camera camera, int orientation)
    {
        this.camera = camera;

        // The holder is fetched and registered only once; a second registration would deliver each
        // surface event twice.
        if (this.holder == null)
        {
            // Install a SurfaceHolder.Callback so we get notified when the
            // underlying surface is created and destroyed.
            this.holder = getHolder();
            this.holder.addCallback(this);
            this.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        else
        {
            this.startPreview(this.holder);
        }
    }

    public CameraPreview(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    private void startPreview(SurfaceHolder holder)
    {
        try
        {
            this.camera.setPreviewDisplay(holder);
            // Display rotation is fixed at 90 degrees here.
            this.camera.setDisplayOrientation(90);
            this.camera.startPreview();

            // Only auto and macro focus modes take an autoFocus request; any other mode is logged
            // and the preview runs without it.
            if (this.camera.getParameters().getFocusMode().equals(Camera.Parameters.FOCUS_MODE_AUTO) ||
                this.camera.getParameters().getFocusMode().equals(Camera.Parameters.FOCUS_MODE_MACRO))
            {
                this.camera.autoFocus(this);
                ApiClient.logDebug("Autofocus supported (" + this.camera.getParameters().getFocusMode() + "), started");
            }
            else
            {
                ApiClient.logDebug("Autofocus not supported: " + this.camera.getParameters().getFocusMode());
            }
        }
        catch (Exception error)
        {
            // Any failure, such as an IOException from setPreviewDisplay, is only logged; the
            // preview is left stopped and no error reaches the caller.
            ApiClient.logDebug("Error setting Camera preview holder " + error.toString());
        }
    }

    /**
     * The preview display can be attached only once the surface exists, so this is where the first
     * setCamera call takes effect.
     */
    public void surfaceCreated(SurfaceHolder holder)
    {
        this.startPreview(holder);
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
    {
    }

    public void surfaceDestroyed(SurfaceHolder holder)
    {
    }

    public void onAutoFocus(boolean success, Camera camera)
    {
        ApiClient.logDebug("AutoFocus = " + success);
    }
}

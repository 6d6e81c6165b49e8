/*
 * Runs a camera screen whose field camera is opened in onResume, handed to the preview turned 90
 * degrees, and released and nulled in onPause. The zoom, focus and capture buttons reach zoom,
 * focus and takePicture through small listener classes, and each of these does nothing while
 * camera is null. onPictureTaken turns the JPEG bytes upright, scales them to the frame, and
 * passes them with the frame URL to BitmapLoader.saveBitmap. onImageSaved then restarts the
 * preview.
 */
package com.ixtadex.aicn.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtadex.aicn.Classes.BitmapLoader;
import com.ixtadex.aicn.Classes.CameraPreview;
import com.ixtadex.aicn.Classes.DialogUtils;
import com.ixtadex.aicn.Classes.DpFragment;
import com.ixtadex.aicn.common.DataRepository;
import com.ixtadex.aicn.menu.Section;

import nl.recreatieapps.Molenwaard.R;

/**
 * Camera screen: a live preview under the park's frame; the photo is saved with the frame drawn
 * over it.
 */
public class CameraFragment extends DpFragment implements Camera.PictureCallback {

    FragmentActivity activity;
    Camera camera;
    /**
     * The preview view itself receives autofocus results.
     */
    Camera.AutoFocusCallback autoFocusCallback;
    private CameraPreview preview;
    private ImageView overlay;
    /**
     * Stays empty when the category has no image, in which case no frame is loaded.
     */
    private String overlayUrl = "";

    public CameraFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        RelativeLayout rootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_camera, container, false);
        ((LinearLayout) rootLayout.findViewById(R.id.header_back)).setOnClickListener(new FragmentBackListener(this));

        TextView header = (TextView) rootLayout.findViewById(R.id.fragment_camera_header_text);
        String title = DataRepository.getSectionTitle(activity, Section.Camera);
        if (title != null && !title.isEmpty()) {
            header.setText(title);
        }

        preview = (CameraPreview) rootLayout.findViewById(R.id.fragment_camera_preview);
        autoFocusCallback = preview;

        // The frame is the camera category's background image.
        Object[] details = DataRepository.getCategoryDetails(activity, Section.Camera);
        if (details != null && details[0] != null) {
            overlayUrl = (String) details[0];
        }
        overlay = (ImageView) rootLayout.findViewById(R.id.fragment_camera_overlay);
        if (!overlayUrl.isEmpty()) {
            DialogUtils.loadImage(activity, overlay, overlayUrl);
        }
        overlay.setOnClickListener(new FocusTapListener(this));

        ((Button) rootLayout.findViewById(R.id.fragment_camera_capture)).setOnClickListener(new CaptureClickListener(this));
        ((Button) rootLayout.findViewById(R.id.fragment_camera_zoom)).setOnClickListener(new ZoomClickListener(this));
        ((Button) rootLayout.findViewById(R.id.fragment_camera_focus)).setOnClickListener(new FocusClickListener(this));
        return rootLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Camera.open() returns null on a device without a back-facing camera, which the null
        // checks in the action methods cover.
        camera = Camera.open();
        preview.setCamera(camera, 90);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing on pause frees the camera for other apps; nulling it makes any later button
        // press a no-op until onResume.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Steps the zoom up by a quarter of its range, back to no zoom after the maximum.
     */
    void zoom() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (!parameters.isZoomSupported()) {
            return;
        }
        int maxZoom = parameters.getMaxZoom();
        // The step is a quarter of the range, at least 1. With maxZoom 30 the step is 7: 0, 7, 14,
        // 21, 28, then 35 exceeds 30 and wraps to 0. With maxZoom 2 the zoom goes 0, 1, 2, 0.
        int zoom = parameters.getZoom() + Math.max(1, maxZoom / 4);
        parameters.setZoom(zoom > maxZoom ? 0 : zoom);
        camera.setParameters(parameters);
    }

    void focus() {
        if (camera != null) {
            camera.autoFocus(autoFocusCallback);
        }
    }

    void takePicture() {
        if (camera != null) {
            // Only the JPEG callback is given; the shutter and raw callbacks are null.
            camera.takePicture(null, null, this);
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera cam) {
        Bitmap photo = BitmapFactory.decodeByteArray(data, 0, data.length);
        // The sensor delivers landscape; turn it upright like the preview and scale it to the
        // frame's width, so BitmapSaver can centre it under the frame.
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        Drawable frame = overlay.getDrawable();
        if (frame instanceof BitmapDrawable && ((BitmapDrawable) frame).getBitmap() != null) {
            // After the 90-degree turn the photo's width is its old height. A 4000x3000 photo
            // under a 1080-wide frame gives scale 0.36 and ends 1080x1440. Without a bitmap frame
            // the photo is only rotated.
            float scale = (float) ((BitmapDrawable) frame).getBitmap().getWidth() / photo.getHeight();
            matrix.postScale(scale, scale);
        }
        // Filtering is on, so the scaled image is smoothed.
        Bitmap upright = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
        // Passing this lets the saver call onImageSaved when it finishes.
        BitmapLoader.saveBitmap(activity, overlayUrl, upright, this);
    }

    /**
     * Called by BitmapSaver once the photo is written; the preview stopped when the picture was
     * taken.
     */
    public void onImageSaved() {
        // The camera may have been released by onPause while the save was running.
        if (camera != null) {
            camera.startPreview();
        }
    }
}

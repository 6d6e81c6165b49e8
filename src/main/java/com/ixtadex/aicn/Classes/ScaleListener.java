package com.ixtadex.aicn.Classes;

import android.graphics.Matrix;
import android.view.ScaleGestureDetector;

class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final TouchImageView view;

    ScaleListener(TouchImageView touchImageView, ZoomTouchListener zoomTouchListener) {
        this.view = touchImageView;
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        float scaleFactor = scaleGestureDetector.getScaleFactor();
        float scale = this.view.scale;
        float scale2 = this.view.scale * scaleFactor;
        this.view.scale = scale2;
        // Keep the accumulated scale between the minimum and maximum zoom
        if (scale2 > this.view.maxScale) {
            this.view.scale = this.view.maxScale;
            // Clamping the scale also rescales the step so the matrix moves only to the limit,
            // e.g. scale 2.8, max 3, factor 1.2 gives a factor of 3/2.8.
            scaleFactor = this.view.maxScale / scale;
        } else if (this.view.scale < this.view.minScale) {
            this.view.scale = this.view.minScale;
            scaleFactor = this.view.minScale / scale;
        }
        // While the image is no larger than the view in either dimension, zoom about the view
        // centre rather than the fingers.
        if (this.view.origWidth * this.view.scale <= ((float) this.view.viewWidth) || this.view.origHeight * this.view.scale <= ((float) this.view.viewHeight)) {
            this.view.matrix.postScale(scaleFactor, scaleFactor, (float) (this.view.viewWidth / 2), (float) (this.view.viewHeight / 2));
        } else {
            this.view.matrix.postScale(scaleFactor, scaleFactor, scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());
        }
        // Translation is corrected after every scale step, because scaling about a point can move
        // the image off its bounds.
        this.view.fixTranslation();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        // Mode 2 marks a pinch in progress for the view.
        this.view.mode = 2;
        return true;
    }
}

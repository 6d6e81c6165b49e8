package com.ixtadex.aicn.Classes;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drives TouchImageView panning and tap detection. Every event also goes to its gestureDetector
 * first.
 */
class ZoomTouchListener implements View.OnTouchListener {
    final TouchImageView view;

    ZoomTouchListener(TouchImageView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent rawEvent) {
        // The gesture detector sees every event before this listener updates the matrix.
        this.view.gestureDetector.onTouchEvent(rawEvent);
        PointF curr = new PointF(rawEvent.getX(), rawEvent.getY());

        // mode: 1 while dragging, 0 otherwise
        switch (rawEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.view.last.set(curr);
                this.view.start.set(this.view.last);
                // start holds where the touch began, for tap detection on release.
                this.view.mode = 1;
                break;

            case MotionEvent.ACTION_MOVE:
                if (this.view.mode == 1) {
                    float deltaX = curr.x - this.view.last.x;
                    float deltaY = curr.y - this.view.last.y;

                    // A dimension is not panned when the scaled image already fits in the view, so
                    // small images stay put.
                    float fixTransX = (this.view.imageWidth * this.view.scale <= this.view.viewWidth)
                            ? 0 : deltaX;
                    float fixTransY = (this.view.imageHeight * this.view.scale <= this.view.viewHeight)
                            ? 0 : deltaY;

                    this.view.matrix.postTranslate(fixTransX, fixTransY);


                    // Keeps the translation inside the bounds allowed by fixTranslation after each
                    // move.
                    this.view.fixTranslation();
                    // Deltas are taken from the previous event, not from the touch start.
                    this.view.last.set(curr.x, curr.y);
                }
                break;

            case MotionEvent.ACTION_UP:
                this.view.mode = 0;

                int xDiff = (int) Math.abs(curr.x - this.view.start.x);
                int yDiff = (int) Math.abs(curr.y - this.view.start.y);
                // A release within 3 px of the start on both axes counts as a click.
                if (xDiff < 3 &&
                        yDiff < 3) {
                    this.view.performClick();
                }

                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Lifting a second finger ends the drag.
                this.view.mode = 0;
                break;
        }

        this.view.setImageMatrix(this.view.matrix);
        this.view.invalidate();
        // Consuming every event keeps the following events of the gesture coming to this listener.
        return true; // indicate event was handled
    }
}

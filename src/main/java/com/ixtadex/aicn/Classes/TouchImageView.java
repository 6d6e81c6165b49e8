/*
 * Image view that fits its drawable inside the view, lets the user pinch to zoom between 1x and 3x
 * and drag the zoomed image, and passes a tap on as a click. All placement lives in one Matrix.
 * onMeasure sets the fit scale and centering while the zoom is 1, the scale listener multiplies in
 * each pinch step around the focus point, and the touch listener adds drag offsets. After each
 * change, fixTranslation clamps the offset so no edge gap shows that the content could cover.
 * contentWidth and contentHeight hold the fitted size at zoom 1 and are multiplied by currentZoom
 * wherever the zoomed size is needed.
 */
package com.ixtadex.aicn.Classes;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class TouchImageView extends ImageView
{
    /**
     * Touch states: NONE is idle, DRAG is a one-finger pan, and ZOOM is a pinch in progress.
     */
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;

    int state = NONE;
    PointF lastTouch = new PointF();
    PointF startTouch = new PointF();
    float minZoom = 1f;
    float maxZoom = 3f;
    /**
     * Zoom relative to the fitted size, kept within minZoom and maxZoom by the scale listener.
     */
    float currentZoom = 1f;

    /**
     * Size recorded by onMeasure at the last fit; a new fit runs when either measured side differs
     * from it.
     */
    int lastWidth;
    int viewWidth;
    int viewHeight;

    protected float contentWidth;
    protected float contentHeight;

    ScaleGestureDetector scaleDetector;
    Matrix matrix;
    float[] matrixValues;

    public TouchImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Clickable, so the performClick fired on a tap reaches any click listener.
        super.setClickable(true);
        this.scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        this.matrix = new Matrix();
        this.matrixValues = new float[9];

        setImageMatrix(matrix);
        // With the MATRIX scale type the view draws through this matrix, so each later change to
        // it is what positions the image.
        setScaleType(ScaleType.MATRIX);
        setOnTouchListener(new ZoomTouchListener());
    }

    /**
     * Reads the current offset from the matrix and shifts it back into the allowed range on each
     * axis, using the zoomed content size. It changes the matrix in place and does not call
     * setImageMatrix itself.
     */
    void fixTranslation()
    {
        matrix.getValues(this.matrixValues);

        float transX = this.matrixValues[Matrix.MTRANS_X];
        float transY = this.matrixValues[Matrix.MTRANS_Y];
        float fixX = getCorrection(transX, this.viewWidth, this.contentWidth * this.currentZoom);
        float fixY = getCorrection(transY, this.viewHeight, this.contentHeight * this.currentZoom);

        if (fixX != 0f || fixY != 0f)
        {
            matrix.postTranslate(fixX, fixY);
        }
    }

    /**
     * Returns the shift that moves transX into the allowed range. When the content is larger than
     * the view, the range is [view - content, 0], so no edge gap shows. For example, view 100,
     * content 250 and transX -180 give the range [-150, 0] and a correction of 30. When the
     * content fits, the range is [0, view - content], which keeps it fully inside. For example,
     * view 100, content 80 and transX 30 give [0, 20] and a correction of -10.
     */
    float getCorrection(float transX, float viewWidth, float contentWidth)
    {
        float minX = viewWidth - contentWidth;
        float maxX = 0f;

        if (contentWidth <= viewWidth)
        {
            minX = 0f;
            maxX = viewWidth - contentWidth;
        }

        if (transX < minX)
            return -transX + minX;
        if (transX > maxX)
            return -transX + maxX;

        return 0f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes come from the specs the parent offered, not from the measured dimension.
        this.viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        this.viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // reset the size
        if((this.lastWidth != this.viewWidth || this.lastWidth != this.viewHeight) && this.viewWidth != 0 && this.viewHeight != 0)
        {
            this.lastWidth = this.viewHeight;

            // The fit is recomputed only at zoom 1, so a resize while zoomed keeps the user's
            // scale and is only re-clamped.
            if(this.currentZoom == 1f)
            {
                Drawable drawable = getDrawable();

                if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0)
                {
                    // Returning here also skips fixTranslation for this pass.
                    return;     // nothing to do, yet
                }

                int baseWidth = drawable.getIntrinsicWidth();
                int baseHeight = drawable.getIntrinsicHeight();
                float scaleX = (float) this.viewWidth / (float) baseWidth;
                float scaleY = (float) this.viewHeight / (float) baseHeight;
                // The smaller ratio fits the whole drawable. For example, a 200x100 drawable in a
                // 400x400 view gives scaleX 2 and scaleY 4, so the scale is 2 and the image is
                // 400x200.
                float scaleFactor = Math.min(scaleX, scaleY);

                this.matrix.setScale(scaleFactor, scaleFactor);

                // The gaps are the view space left after scaling. In the example above, gapY is
                // 400 - 200 = 200 and gapX is 0, halved to 100 and 0.
                float gapY = this.viewHeight - baseHeight * scaleFactor;
                float gapX = this.viewWidth - baseWidth * scaleFactor;
                gapY /= 2;
                gapX /= 2;

                // Half of each gap on either side centers the image.
                this.matrix.postTranslate(gapX, gapY);

                // This equals the scaled drawable size, 400x200 in the example. It is the zoom-1
                // content size that fixTranslation and drags multiply by currentZoom.
                this.contentWidth = this.viewWidth - gapX * 2;
                this.contentHeight = this.viewHeight - gapY * 2;

                setImageMatrix(this.matrix);
            }

            // Runs in both branches, so the offset is brought back into range for the new view
            // size even while zoomed.
            this.fixTranslation();
        }
    }

    /**
     * Sets the state to ZOOM so the touch listener stops dragging, and applies each pinch step to
     * the matrix around the fingers' focus point.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
    {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector gestureDetector)
        {
            state = ZOOM;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector gestureDetector)
        {
            float scaleFactor = gestureDetector.getScaleFactor();
            float oldScale = currentZoom;
            currentZoom *= scaleFactor;
            // The zoom is clamped to [minZoom, maxZoom], and the step is recomputed from the
            // clamped value so the matrix scale keeps matching currentZoom. For example, at 2.8 a
            // factor of 1.25 would give 3.5, which is clamped to 3, so the applied step is 3 /
            // 2.8, about 1.071.
            currentZoom = Math.max(minZoom, Math.min(currentZoom, maxZoom));
            scaleFactor = currentZoom / oldScale;

            float focusX = gestureDetector.getFocusX();
            float focusY = gestureDetector.getFocusY();
            // Scaling around the focus keeps the point between the fingers fixed on screen.
            matrix.postScale(scaleFactor, scaleFactor, focusX, focusY);

            fixTranslation();
            return true;
        }
    }

    /**
     * Feeds every event to the scale detector first, which can set the state to ZOOM, then handles
     * drag and tap. The matrix is applied and the view redrawn after every event.
     */
    private class ZoomTouchListener implements View.OnTouchListener
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            scaleDetector.onTouchEvent(event);
            PointF current = new PointF(event.getX(), event.getY());

            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    // The start point is kept for tap detection, and the last point is kept for
                    // drag deltas.
                    lastTouch.set(current);
                    startTouch.set(lastTouch);
                    state = DRAG;
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Moves are ignored once a pinch has set the state to ZOOM, so a pinch and a
                    // drag never both move the image.
                    if (state == DRAG)
                    {
                        float dx = current.x - lastTouch.x;
                        float dy = current.y - lastTouch.y;
                        // A drag moves only along a side where the zoomed content is larger than
                        // the view; the translation is then clamped again.
                        float fixTransX = contentWidth * currentZoom <= viewWidth ? 0f : dx;
                        float fixTransY = contentHeight * currentZoom <= viewHeight ? 0f : dy;

                        matrix.postTranslate(fixTransX, fixTransY);
                        fixTranslation();
                        // lastTouch advances on each move, so each delta is measured from the
                        // previous move, not from the start.
                        lastTouch.set(current.x, current.y);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    state = NONE;
                    int xDiff = (int) Math.abs(current.x - startTouch.x);
                    int yDiff = (int) Math.abs(current.y - startTouch.y);

                    // A release under 3 pixels from the start on both axes counts as a tap. For
                    // example, 2 px right and 1 px down fires performClick, but 3 px right does
                    // not.
                    if (xDiff < 3 && yDiff < 3)
                    {
                        performClick();
                    }
                    break;
            }

            setImageMatrix(matrix);
            invalidate();
            // Returning true keeps the rest of the gesture coming to this listener.
            return true; // indicate event was handled
        }
    }
}

/*
 * Image view that lets the user pan with one finger and pinch to zoom with two, never below the
 * original size, and draws its bitmap through a canvas translate and scale. Touch handling only
 * updates translateX, translateY and scale. onDraw clamps the translation on every draw to bounds
 * worked out from the two aspect ratios. setImageBitmap records the sizes and ratios these bounds
 * need. The total zoom is baseScale times scale: scale is the factor of the pinch in progress, and
 * it is folded into baseScale when a finger lifts.
 */
package com.ixtadex.aicn.Classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ZoomPanImage extends ImageView
{
    private Bitmap bitmap; // bitmap to display
    private float imageAspect, viewAspect; // aspect ratios of the image and view
    private float viewWidth, viewHeight; // view dimensions
    private float centerX, centerY; // pinch center coordinates
    private double startDistance; // finger distance at the start of a pinch
    private float translateX, translateY; // translate coordinates
    private float overflowX, overflowY; // overflow amounts, if aspect ratios differ
    private float baseScale = 1.0f, scale = 1.0f; // base and current scales
    private float lastX, lastY; // the last touch coordinates

    public ZoomPanImage(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        // Save and restore wrap the transform, so it applies only to this drawing.
        canvas.save();

        if (this.bitmap != null)
        {
            // Combined zoom: the finished pinches times the current one.
            float zoomScale = this.baseScale * this.scale;

            // get left, right, top, and bottom boundaries
            if (this.imageAspect > this.viewAspect)
            {
                // displayHeight is the view height times the image aspect, which is the image
                // width when drawn at the view's height, times the zoom. For example, a 100x100
                // view, aspect 2 and zoom 1 give displayHeight 200 and overflowX 50, so translateX
                // is kept within [-50, 50].
                float displayHeight = (this.viewHeight * this.imageAspect) * zoomScale;
                float L = this.viewWidth - displayHeight + this.overflowX * zoomScale;
                float R = this.overflowX * zoomScale;

                if (this.translateX < L) this.translateX = L;

                // The zoomed height may slide up by at most its excess over the view and never
                // down past 0. For example, height 100 at zoom 2 gives B = -100.
                float B = this.viewHeight - (zoomScale * this.viewHeight);

                if (this.translateY < B) this.translateY = B;
                if (this.translateX > R) this.translateX = R;
                if (this.translateY > 0) this.translateY = 0;
            }
            else
            {
                // The image is taller relative to the view, so the roles swap. The X limits come
                // from the zoomed view width, and the Y limits come from the image height at the
                // view's width together with overflowY.
                float L = this.viewWidth - (this.viewWidth * zoomScale);

                if (this.translateX < L) this.translateX = L;

                float displayWidth = (this.viewWidth / this.imageAspect) * zoomScale;
                float B = this.viewHeight - displayWidth + this.overflowY * zoomScale;
                float R = this.overflowY * zoomScale;

                if (this.translateY < B) this.translateY = B;
                if (this.translateX > 0) this.translateX = 0;
                if (this.translateY > R) this.translateY = R;
            }

            // translate, then scale from the origin
            canvas.translate(this.translateX, this.translateY);

            // Scaling about the origin after the translate places the scaled content's top-left at
            // translateX and translateY.
            if (zoomScale != 1)
            {
                canvas.scale(zoomScale, zoomScale, 0, 0);
            }
        }

        // The drawable is drawn through the transformed canvas.
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int action = event.getAction();
        int pointerCount = event.getPointerCount();
        boolean result = true;
        int pointerIndex;

        // Masking strips the pointer index bits, so pointer events match their case labels.
        switch (action & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:   // first finger down only
                // Baseline for the single-finger pan deltas.
                this.lastX = event.getX();
                this.lastY = event.getY();
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // second finger lifted
                if (pointerCount == 2) // two fingers are down, this is the point that is going UP
                {
                    // continue panning from the finger that stays down
                    pointerIndex = event.getActionIndex() ^ 1;
                    // The action index XOR 1 picks the other of pointers 0 and 1. The remaining
                    // finger becomes the pan baseline, so the image does not jump.
                    this.lastX = event.getX(pointerIndex);
                    this.lastY = event.getY(pointerIndex);

                    // The finished pinch is folded into baseScale and scale is reset to 1, so the
                    // next pinch multiplies from the current zoom. For example, baseScale 1.5 and
                    // scale 2 become baseScale 3 and scale 1.
                    this.baseScale = this.baseScale * this.scale;
                    this.scale = 1.0f;
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                if (pointerCount == 2)
                {
                    // Start pinch to scale. Calculate center of pinch stretch,
                    // and distance between fingers
                    float x0 = event.getX(0);
                    float y0 = event.getY(0);
                    float x1 = event.getX(1);
                    float y1 = event.getY(1);

                    // The pinch center and the finger distance at the start are the references for
                    // later panning and scaling. For example, fingers at (0,0) and (30,40) give
                    // center (15,20) and distance 50.
                    this.centerX = (x0 + x1) / 2;
                    this.centerY = (y0 + y1) / 2;
                    this.startDistance = Math.sqrt(((x1 - x0) * (x1 - x0)) + ((y1 - y0) * (y1 - y0)));
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (pointerCount == 1)
                {
                    // Single finger panning
                    float x = event.getX();
                    float y = event.getY();
                    // Pans by the movement since the last event, then advances the baseline.
                    this.translateX = x - this.lastX + this.translateX;
                    this.translateY = y - this.lastY + this.translateY;
                    this.lastX = x;
                    this.lastY = y;
                }
                else if (pointerCount == 2)
                {
                    // Double finger pinch and pan
                    float x0 = event.getX(0);
                    float y0 = event.getY(0);
                    float x1 = event.getX(1);
                    float y1 = event.getY(1);
                    float centerX = (x0 + x1) / 2;
                    float centerY = (y0 + y1) / 2;

                    // Two-finger pan: the shift of the pinch center moves the image, and the
                    // stored center then advances.
                    this.translateX = centerX - this.centerX + this.translateX;
                    this.translateY = centerY - this.centerY + this.translateY;
                    this.centerX = centerX;
                    this.centerY = centerY;

                    double distance = Math.sqrt(((x1 - x0) * (x1 - x0)) + ((y1 - y0) * (y1 - y0)));
                    // The scale is relative to the distance at pinch start. For example, a start
                    // of 50 and a current distance of 100 give 2.
                    float newScale = (float) (distance / this.startDistance);

                    // A total zoom below 1 is raised to exactly 1. For example, baseScale 2 and
                    // newScale 0.4 become newScale 0.5.
                    if ((newScale * this.baseScale) < 1.0f)
                    {
                        newScale = 1.0f / this.baseScale; // prevent zoom out beyond original size
                    }

                    float scaleChange = newScale / this.scale;

                    // The translation is rescaled around the pinch center so the point under it
                    // stays put. For example, center 100, translateX 0 and a change of 2 give
                    // translateX -100.
                    this.translateX = this.centerX - (this.centerX - this.translateX) * scaleChange;
                    this.translateY = this.centerY - (this.centerY - this.translateY) * scaleChange;
                    this.scale = newScale;
                }
                else
                {
                    // unexpected
                    result = true;
                    // With any other pointer count nothing changes and no redraw is requested.
                    break;
                }

                // The redraw makes onDraw apply and clamp the new translation and scale.
                this.invalidate();
                break;
        }

        // Always true, so this view keeps receiving the whole gesture.
        return result;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap)
    {
        // wrapper to keep track of the aspect ratio
        super.setImageBitmap(bitmap); // call super method
        // Width over height; for example, a 400x200 bitmap gives 2.
        this.imageAspect = (float) bitmap.getWidth() / bitmap.getHeight();
        // Read from getWidth and getHeight, so the view must already be laid out. Zero sizes would
        // make the ratios and bounds infinite or NaN.
        this.viewAspect = (float) getWidth() / getHeight();
        this.viewWidth = getWidth();
        this.viewHeight = getHeight();
        // overflowX is half of how far the image, scaled to the view height, extends past the view
        // width. For example, a 100x100 view and aspect 2 give (200 - 100) / 2 = 50. overflowY
        // does the same along Y at the view's width, and it is negative when the image falls
        // short.
        this.overflowX = (this.viewHeight * this.imageAspect - this.viewWidth) / 2.0f;
        this.overflowY = (this.viewWidth / this.imageAspect - this.viewHeight) / 2.0f;
        // onDraw applies the transform only once bitmap is set.
        this.bitmap = bitmap;
    }
}

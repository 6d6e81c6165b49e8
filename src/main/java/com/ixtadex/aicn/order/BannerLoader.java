/*
 * Draws a slanted corner ribbon: a transparent View that adds itself to the given RelativeLayout
 * when constructed and fills a four-sided band on every draw. A rotated TextView carrying the text
 * is placed over the band. The label is a sibling in the same parent, not a child of this view.
 * Each onDraw therefore removes the label from the parent, restyles it, positions it from the
 * current width and height, and adds it back. The Paint, Path, label and layout params are created
 * lazily on the first draw and reused afterwards.
 */
package com.ixtadex.aicn.order;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.V0.ViewHelpers;

public class BannerLoader extends View {
    private RelativeLayout parent;
    private String text;
    private Path path;
    private Paint paint;
    private TextView label;
    private RelativeLayout.LayoutParams layoutParams;
    private boolean small;

    /**
     * The view attaches itself to parent right away, so callers must not add it again. parent
     * stays referenced for the label's later remove and add calls.
     */
    public BannerLoader(Context context, String text, RelativeLayout parent, boolean small) {
        super(context);
        this.parent = parent;
        this.text = text;
        this.small = small;
        setBackgroundColor(Color.TRANSPARENT);
        this.parent.addView(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (paint == null) {
            paint = new Paint();
        }
        if (path == null) {
            path = new Path();
        }
        // reset drops the previous frame's outline, so the band is not drawn on top of an old one.
        path.reset();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(ViewHelpers.colorFromHex("E74C3C"));
        paint.setStrokeWidth(1);
        paint.setPathEffect(null);
        // Diagonal band across the top-right corner
        path.moveTo(width * 0.3f, 0);
        path.lineTo(width, height * 0.7f);
        path.lineTo(width, height * 0.4f);
        path.lineTo(width * 0.6f, 0);
        path.lineTo(width * 0.3f, 0);
        path.close();
        canvas.drawPath(path, paint);
        // The label must be detached before the addView at the end, because ViewGroup.addView
        // throws when the view already has a parent.
        if (label != null) {
            parent.removeView(label);
        }
        if (label == null) {
            label = new TextView(parent.getContext());
        }
        label.setBackgroundColor(Color.TRANSPARENT);
        label.setTextColor(ViewHelpers.colorFromHex("ECF0F1"));
        label.setText(text);
        // A plain float in setTextSize is read as sp: 6 for small banners, 10 otherwise.
        label.setTextSize(small ? 6.0f : 10.0f);
        label.setSingleLine(true);
        label.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
        label.setGravity(Gravity.CENTER);
        // Margins and size are fractions of this view's size. For 200 by 100 the label is 120 by
        // 30 px at left 80 and top 13, then turned 45 degrees about its centre.
        Double topMargin = height * 0.13D;
        Double leftMargin = width * 0.4D;
        Double labelHeight = height * 0.3D;
        Double labelWidth = width * 0.6D;
        // Width and height are fixed on the first draw. Later draws only update the margins, so a
        // resize keeps the first label size.
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(labelWidth.intValue(), labelHeight.intValue());
        }
        layoutParams.topMargin = topMargin.intValue();
        layoutParams.leftMargin = leftMargin.intValue();
        label.setLayoutParams(layoutParams);
        label.setRotation(45.0f);
        parent.addView(label);
    }
}

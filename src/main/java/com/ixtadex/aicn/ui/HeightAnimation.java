/*
 * Animates the layout height of a view from startHeight to endHeight. On each frame it rewrites
 * the layout params and requests a new layout, and willChangeBounds reports true because the size
 * of the view changes.
 */
package com.ixtadex.aicn.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class HeightAnimation extends Animation {
    View target;
    int startHeight;
    int endHeight;

    public HeightAnimation(View target, int startHeight, int endHeight)
    {
        this.target = target;
        this.startHeight = startHeight;
        this.endHeight = endHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime,
                                       Transformation t)
    {
        int curHeight = target.getHeight();
        if (curHeight != endHeight)
        {
            // Linear blend by interpolated time: going from 100 to 300, time 0.5 gives 200. A
            // frame makes no change once the measured height already equals endHeight.
            target.getLayoutParams().height = (int)((endHeight - startHeight) * interpolatedTime + startHeight);
            target.requestLayout();
        }
    }

    @Override
    public void initialize(int width, int height,
                           int parentWidth, int parentHeight)
    {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds()
    {
        return true;
    }

}

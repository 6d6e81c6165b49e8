/*
 * Starts the stored translate animation on the stored layout at each click. The owning fragment
 * passed to the constructor is not kept.
 */
package com.ixtadex.aicn.order;

import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

class AnimateOnClickListener implements android.view.View.OnClickListener {
    final TranslateAnimation animation;
    final RelativeLayout layout;

    AnimateOnClickListener(OrderArticlesFragment owner, RelativeLayout layout, TranslateAnimation animation) {
        this.layout = layout;
        this.animation = animation;
    }

    public void onClick(View v) {
        this.layout.startAnimation(this.animation);
    }
}

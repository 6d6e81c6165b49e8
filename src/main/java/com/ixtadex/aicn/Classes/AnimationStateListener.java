/*
 * Sets the shared MainActivity.exiting flag to true while an animation runs and back to false when
 * it ends; repeats leave the flag unchanged, and the constructor argument is not kept.
 */
package com.ixtadex.aicn.Classes;

import android.view.animation.Animation;

import com.ixtadex.aicn.MainActivity;

class AnimationStateListener implements Animation.AnimationListener {
    AnimationStateListener(DpFragment dpFragment) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        MainActivity.exiting = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        MainActivity.exiting = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

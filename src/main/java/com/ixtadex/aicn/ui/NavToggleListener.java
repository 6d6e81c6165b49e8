/*
 * Each click flips the navigationHidden flag and runs the branch that matches its old value, so
 * the two branches must stay paired. Both branches rotate the updown icon and start a 100 ms
 * accelerating HeightAnimation on the view pager, with sizes taken from a third of the screen
 * height. Hiding fades the page indicator and pushes the navigation down, and showing restores
 * both.
 */
package com.ixtadex.aicn.ui;

import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import nl.recreatieapps.Molenwaard.R;

/**
 * Click handler that toggles the bottom navigation between shown and hidden, using
 * fragment.navigationHidden as the current state flag.
 */
class NavToggleListener implements View.OnClickListener {
    final StartFragment fragment;

    NavToggleListener(StartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Log.d("YOUR-TAG-NAME", "id ActivityFragment: ");
        if(!fragment.navigationHidden) {
            ImageView icon = (ImageView) fragment.rootLayout.findViewById(R.id.updown);
            fragment.navigationHidden = true;
            // make up and down swipe navigations invisible
            fragment.pageIndicator.setAlpha(0);
            // move navigation away and hide
            LinearLayout navigation = (LinearLayout) fragment.rootLayout.findViewById(R.id.button_navigation);
            // Shifts the navigation down by a third of the screen before making it invisible. With
            // integer division, a 1920 px screen gives 640 px.
            navigation.setTranslationY(StartFragment.getScreenHeight() / 3);
            navigation.setVisibility(View.INVISIBLE);

            // A 180 degree rotation on X marks the collapsed state, and the other branch sets the
            // rotation back to 0.
            icon.setRotationX(180);

            // The pager is animated with a third of the screen height and 1 as the two bounds.
            Animation animation = new HeightAnimation(fragment.viewPager, StartFragment.getScreenHeight() / 3, 1);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setDuration(100);
            fragment.viewPager.setAnimation(animation);
            fragment.viewPager.startAnimation(animation);
        }else{
            ImageView icon = (ImageView) fragment.rootLayout.findViewById(R.id.updown);
            icon.setRotationX(0);
            fragment.navigationHidden = false;
            // This animation starts from the pager's current measured height and uses a third of
            // the screen height as the other bound, for example 1800 and 640 on a 1920 px screen.
            Animation animation = new HeightAnimation(fragment.viewPager, fragment.viewPager.getHeight(), StartFragment.getScreenHeight() / 3);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setDuration(100);
            fragment.viewPager.setAnimation(animation);
            fragment.viewPager.startAnimation(animation);

            LinearLayout dummylayout = (LinearLayout) fragment.rootLayout.findViewById(R.id.button_navigation);
            // The translation is set to the same third of the screen used when hiding, not reset
            // to 0, before the navigation becomes visible again.
            dummylayout.setTranslationY(StartFragment.getScreenHeight() / 3);
            dummylayout.setVisibility(View.VISIBLE);
            // Alpha 1 restores the page indicator that the hiding branch set to 0.
            fragment.pageIndicator.setAlpha(1);
        }
    }


}

/*
 * Previous-slide button for WelcomeFragment's pager: a click steps back one page and updates the
 * arrow buttons.
 */
package com.ixtadex.aicn.ui;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import nl.recreatieapps.Molenwaard.R;

class PreviousSlideListener implements View.OnClickListener {

    final WelcomeFragment owner;

    PreviousSlideListener(WelcomeFragment fragment){
        owner = fragment;
    }



    @Override
    public void onClick(View v) {
        int getname = owner.pager.getCurrentItem();
        Log.d("YOUR-TAG-NAME", "id getname: " + getname);
        ImageView rightButton = (ImageView)owner.rootLayout.findViewById(R.id.right_button);
        // Stepping back always leaves a later page, so the right button is shown.
        rightButton.setVisibility(View.VISIBLE);
        // On page 0 the index -1 is clamped by ViewPager, so the position stays at 0.
        owner.pager.setCurrentItem(getname-1);




        // Reaching page 0 hides the left button.
        if (owner.pager.getCurrentItem() == 0) {
            ImageView left_button = (ImageView)owner.rootLayout.findViewById(R.id.left_button);
            left_button.setVisibility(View.INVISIBLE);
        }
    }
}

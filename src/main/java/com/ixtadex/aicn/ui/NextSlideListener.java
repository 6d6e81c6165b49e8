/*
 * Next-slide button for WelcomeFragment's pager: a click advances one page and keeps the arrow
 * buttons in step with the new position.
 */
package com.ixtadex.aicn.ui;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import nl.recreatieapps.Molenwaard.R;

class NextSlideListener implements View.OnClickListener {

    final WelcomeFragment owner;
    final String[] slides;

    NextSlideListener(WelcomeFragment fragment, String[] slideshow) {
        owner = fragment;
        slides = slideshow;
    }

    @Override
    public void onClick(View v) {
        int getname = owner.pager.getCurrentItem();
        Log.d("YOUR-TAG-NAME", "id getname: " + getname);
        ImageView leftButton = (ImageView) owner.rootLayout.findViewById(R.id.left_button);
        // Moving forward always leaves a page behind, so the left button is shown.
        leftButton.setVisibility(View.VISIBLE);
        // ViewPager clamps the index, so on the last page this call leaves the position unchanged.
        owner.pager.setCurrentItem(getname + 1);


        // With 4 slides, moving from page 2 to page 3 gives 3 == 4 - 1, which hides the right
        // button.
        if (slides.length - 1 == owner.pager.getCurrentItem()) {
            ImageView rightButton = (ImageView) owner.rootLayout.findViewById(R.id.right_button);
            rightButton.setVisibility(View.INVISIBLE);
        }
    }
}

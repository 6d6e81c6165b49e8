/*
 * Moves StartFragment's image pager one page back and updates the arrows. The right arrow is
 * shown, and the left arrow is hidden once the first page is reached.
 */
package com.ixtadex.aicn.ui;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import nl.recreatieapps.Molenwaard.R;

class PreviousPageListener implements View.OnClickListener {
    final StartFragment controller;

    PreviousPageListener(StartFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        int item = controller.viewPager.getCurrentItem();
        Log.d("YOUR-TAG-NAME", "id getname: " +  item);
        ((ImageView) controller.rootLayout.findViewById(R.id.right_button)).setVisibility(View.VISIBLE);

        controller.viewPager.setCurrentItem(item - 1);
        // Re-reads the position after the move; going back from page 1 lands on 0 and hides the
        // left arrow.
        if (controller.viewPager.getCurrentItem() == 0) {
            ((ImageView) controller.rootLayout.findViewById(R.id.left_button)).setVisibility(View.INVISIBLE);
        }
    }
}

/*
 * Moves a facility page's image pager one page back, showing the right arrow and hiding the left
 * arrow when the first page is reached.
 */
package com.ixtadex.aicn.ui;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import nl.recreatieapps.Molenwaard.R;

class PagerPreviousClickListener implements View.OnClickListener {
    final FacilityFragment owner;
    final ViewPager pager;

    PagerPreviousClickListener(FacilityFragment fragment, ViewPager viewpager) {
        owner = fragment;
        pager = viewpager;
    }

    @Override
    public void onClick(View view) {
    	int position = pager.getCurrentItem();
    	Log.d("YOUR-TAG-NAME", "id getname: " + position);

    	ImageView right_button= (ImageView)owner.root.findViewById(R.id.right_button);
    	right_button.setVisibility(View.VISIBLE);

    	// Going back from page 1 reaches 0 and hides the left arrow. The right arrow is shown
    	// first because any backward move leaves a later slide.
    	pager.setCurrentItem(position - 1);
    	
    	if (pager.getCurrentItem() == 0){
    		ImageView left_button= (ImageView)owner.root.findViewById(R.id.left_button);
    		left_button.setVisibility(View.INVISIBLE);
    	}
    }
}

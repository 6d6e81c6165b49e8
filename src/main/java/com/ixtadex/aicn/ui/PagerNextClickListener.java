/*
 * Moves a facility page's image pager one page forward, using the pager passed in rather than one
 * read from the fragment. It shows the left arrow and hides the right arrow when the pager then
 * sits on the last of the given slides.
 */
package com.ixtadex.aicn.ui;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import nl.recreatieapps.Molenwaard.R;

class PagerNextClickListener implements View.OnClickListener {
    final FacilityFragment owner;
    final ViewPager pager;
    final String[] slides;

    PagerNextClickListener(FacilityFragment fragment, ViewPager viewpager, String[] images) {
        owner = fragment;
        pager = viewpager;
        slides = images;
    }

    @Override
    public void onClick(View view) {
    	int position = pager.getCurrentItem();
    	Log.d("YOUR-TAG-NAME", "id getname: " + position);
    	
    	ImageView left_button= (ImageView)owner.root.findViewById(R.id.left_button);
    	left_button.setVisibility(View.VISIBLE);
    	
    	// ViewPager keeps the index within its page range, so a click on the last page leaves the
    	// pager there and only hides the arrow again.
    	pager.setCurrentItem(position + 1);
    	
    	if ((slides.length - 1) == pager.getCurrentItem()){
    		ImageView right_button= (ImageView)owner.root.findViewById(R.id.right_button);
    		right_button.setVisibility(View.INVISIBLE);
    	}
    }
}

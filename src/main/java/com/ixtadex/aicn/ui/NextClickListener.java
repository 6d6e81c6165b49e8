/*
 * Moves a destination's image pager one page forward and updates the arrow buttons in the
 * fragment's root view. The left arrow is shown after any forward move, and the right arrow is
 * hidden once the last slide is reached.
 */
package com.ixtadex.aicn.ui;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import nl.recreatieapps.Molenwaard.R;

class NextClickListener implements View.OnClickListener {
    final DestinationFragment owner;
    final String[] slides;

    NextClickListener(DestinationFragment fragment, String[] images) {
        owner = fragment;
        slides = images;
    }

    @Override
    public void onClick(View view) {
    	int position = owner.pager.getCurrentItem();
    	Log.d("YOUR-TAG-NAME", "id getname: " + position);
    	
    	ImageView left_button= (ImageView)owner.root.findViewById(R.id.left_button);
    	left_button.setVisibility(View.VISIBLE);
    	
    	owner.pager.setCurrentItem(position + 1);
    	
    	// Reads the pager after the move: with 4 slides, a click on page 2 lands on page 3 and
    	// hides the right arrow. The slides array must match the pager's page count for this to
    	// line up.
    	if ((slides.length - 1) == owner.pager.getCurrentItem()){
    		ImageView right_button= (ImageView)owner.root.findViewById(R.id.right_button);
    		right_button.setVisibility(View.INVISIBLE);
    	}
    }
}

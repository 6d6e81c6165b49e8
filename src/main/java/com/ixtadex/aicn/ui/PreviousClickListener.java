/*
 * Moves a destination's image pager one page back through the fragment's pager and root fields. It
 * shows the right arrow and hides the left arrow once page 0 is reached.
 */
package com.ixtadex.aicn.ui;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import nl.recreatieapps.Molenwaard.R;

class PreviousClickListener implements View.OnClickListener {
    final DestinationFragment owner;

    PreviousClickListener(DestinationFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
    	int position = owner.pager.getCurrentItem();
    	Log.d("YOUR-TAG-NAME", "id getname: " + position);
    	
    	ImageView right_button= (ImageView)owner.root.findViewById(R.id.right_button);
    	right_button.setVisibility(View.VISIBLE);
    	
    	owner.pager.setCurrentItem(position - 1);
    	
    	if (owner.pager.getCurrentItem() == 0){
    		ImageView left_button= (ImageView)owner.root.findViewById(R.id.left_button);
    		left_button.setVisibility(View.INVISIBLE);
    	}
    }
}

/*
 * Back button handler for the order summary. On click it swaps the owning confirm fragment in the
 * main content frame for a new OrderDetailsScreen, fading between the two.
 */
package com.ixtadex.aicn.order;

import android.view.View;

import com.ixtadex.aicn.MainActivity;

import nl.recreatieapps.Molenwaard.R;

class ConfirmBackListener implements View.OnClickListener {
	
	final OrderConfirmFragment owner;
	
	ConfirmBackListener(OrderConfirmFragment owner) {
		this.owner = owner;
	}
	
	@Override public void onClick(View view) {
		
		androidx.fragment.app.FragmentTransaction transaction = owner.getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.fragment_fadein, R.anim.fragment_fadeout);
		transaction.remove(owner);
		OrderDetailsScreen fragment = new OrderDetailsScreen();
		transaction.replace(R.id.activity_main_content_frame, fragment, MainActivity.orderDetailsTag);
		transaction.commit();
	}
}

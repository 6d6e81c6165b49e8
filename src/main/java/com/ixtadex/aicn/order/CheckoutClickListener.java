/*
 * Click handler for the checkout button that passes each click to OrderConfirmFragment.sendOrder
 * along with its owning fragment.
 */
package com.ixtadex.aicn.order;

import android.view.View;

class CheckoutClickListener implements View.OnClickListener {
	
	final OrderConfirmFragment owner;
	
	CheckoutClickListener(OrderConfirmFragment owner) {
		this.owner = owner;
	}
	
	@Override public void onClick(View view) {
		
		OrderConfirmFragment.sendOrder(owner);
	}
}

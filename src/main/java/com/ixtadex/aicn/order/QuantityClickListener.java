/*
 * Click handler bound to one order at construction, handing it to PaymentLauncher together with
 * the order-complete fragment.
 */
package com.ixtadex.aicn.order;

import android.view.View;

import com.ixtadex.aicn.Classes.AppPreferences;
import com.ixtadex.aicn.ordering.payment.PaymentLauncher;

/**
 * Starts payment for the stored order id in the currently selected language.
 */
class QuantityClickListener implements View.OnClickListener {
	final OrderCompleteFragment fragment;
	final int orderId;

	QuantityClickListener(OrderCompleteFragment orderCompleteFragment, int orderId) {
		this.fragment = orderCompleteFragment;
		this.orderId = orderId;
	}

	@Override
	public void onClick(View v) {
		// Reads the language id at click time rather than at construction, so the current choice
		// is used.
		PaymentLauncher.start(this.fragment, this.fragment.activity, this.orderId,
				AppPreferences.getSelectedLanguageId(this.fragment.activity));
	}
}

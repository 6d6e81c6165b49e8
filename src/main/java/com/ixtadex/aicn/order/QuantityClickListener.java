package com.ixtadex.aicn.order;

import android.view.View;

import com.ixtadex.aicn.Classes.AppPreferences;
import com.ixtadex.aicn.ordering.payment.PaymentLauncher;

/**
 * Starts payment for the stored value i in the currently selected language.
 */
class QuantityClickListener implements View.OnClickListener {
	final OrderCompleteFragment f;
	final int i;

	QuantityClickListener(OrderCompleteFragment orderCompleteFragment, int i) {
		this.f = orderCompleteFragment;
		this.i = i;
	}

	@Override
	public void onClick(View v) {
		PaymentLauncher.start(this.f, this.f.activity, this.i,
				AppPreferences.getSelectedLanguageId(this.f.activity));
	}
}

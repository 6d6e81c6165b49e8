/*
 * Back-button handler for the category screen that asks the host activity to navigate back.
 */
package com.ixtadex.aicn.order;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ixtadex.aicn.MainActivity;

class BackClickListener implements View.OnClickListener {
	final OrderCategoriesFragment fragment;

	BackClickListener(OrderCategoriesFragment orderCategoriesFragment) {
		this.fragment = orderCategoriesFragment;
	}

	@Override
	public void onClick(View v) {
		// The fragment must be attached to a MainActivity for this cast and call to succeed.
		FragmentActivity parentActivity = fragment.getActivity();
		((MainActivity) parentActivity).navigateBack();
	}
}

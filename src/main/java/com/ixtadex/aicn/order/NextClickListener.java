/*
 * Moves from the category screen to the order summary, but only when the shared cart holds at
 * least one line.
 */
package com.ixtadex.aicn.order;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.ixtadex.aicn.MainActivity;

import nl.recreatieapps.Molenwaard.R;

class NextClickListener implements View.OnClickListener {
	final OrderCategoriesFragment fragment;

	@Override
	public void onClick(View v) {
		Cart cart = Cart.getInstance();
		if (cart.lines.isEmpty()) {
			// Uses the fragment's activity field, set in its onCreateView, as the toast context;
			// the message text is looked up by translation key.
			Toast.makeText(
					fragment.activity,
					OrderCategoriesFragment.getLocalizedString(fragment,
							"ordering_alert_empty_cart"), Toast.LENGTH_SHORT).show();
		} else {
				FragmentTransaction t = fragment.getFragmentManager().beginTransaction();
				t.setCustomAnimations(R.anim.fragment_fadein, R.anim.fragment_fadeout);
				t.remove(fragment);
				// A new summary fragment is created on each tap.
				t.replace(R.id.activity_main_content_frame,
						new OrderSummaryFragment(), MainActivity.orderSummaryTag);
				t.commit();
		}
	}

	NextClickListener(OrderCategoriesFragment orderCategoriesFragment) {
		this.fragment = orderCategoriesFragment;
	}
}

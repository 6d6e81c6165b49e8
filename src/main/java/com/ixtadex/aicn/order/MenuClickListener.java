/*
 * Handles the button on the order-complete screen that returns the user to the start screen.
 */
package com.ixtadex.aicn.order;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.ixtadex.aicn.MainActivity;
import com.ixtadex.aicn.ui.StartFragment;

import nl.recreatieapps.Molenwaard.R;

class MenuClickListener implements View.OnClickListener {
	final OrderCompleteFragment fragment;

	@Override
	public void onClick(View v) {
		FragmentTransaction t = fragment.getFragmentManager().beginTransaction();
		t.setCustomAnimations(R.anim.fragment_fadein, R.anim.fragment_fadeout);
		t.remove(fragment);
		// Replaces the content frame with the shared StartFragment instance under the start tag,
		// fading out the finished order screen.
		t.replace(R.id.activity_main_content_frame, StartFragment.getInstance(),
				MainActivity.startFragmentTag);
		t.commit();
	}

	MenuClickListener(OrderCompleteFragment orderCompleteFragment) {
		this.fragment = orderCompleteFragment;
	}
}

/*
 * Header back-button handler for the welcome screen: it logs the tap and calls
 * MainActivity.navigateBack. The owner must be attached to a MainActivity when it is clicked, or
 * the cast fails.
 */
package com.ixtadex.aicn.ui;

import android.util.Log;
import android.view.View;

import com.ixtadex.aicn.MainActivity;

class FragmentHeaderBackClickListener implements View.OnClickListener {
	final WelcomeFragment owner;

	@Override
	public void onClick(View v) {
		Log.d("YOUR-TAG-NAME", "id header_back: ");
		MainActivity main = (MainActivity) owner.getActivity();
		main.navigateBack();
	}

	FragmentHeaderBackClickListener(WelcomeFragment welcomeFragment) {
		owner = welcomeFragment;
	}
}

package com.ixtadex.aicn.ui;

import android.view.View;

/**
 * Opens the url at index 3 of an entry, together with its list position.
 */
class ItemClickListener implements View.OnClickListener {
	final DestinationFragment owner;

	@Override
	public void onClick(View v) {
		DestinationFragment
				.switchToWeb(owner, (String) fields[3], position);
	}

	ItemClickListener(DestinationFragment fragment, Object[] entry, int index) {
		owner = fragment;
		fields = entry;
		position = index;
	}

	final Object[] fields;
	final int position;
}

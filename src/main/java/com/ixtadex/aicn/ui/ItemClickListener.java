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

	ItemClickListener(DestinationFragment n, Object[] aobj, int i) {
		owner = n;
		fields = aobj;
		position = i;
	}

	final Object[] fields;
	final int position;
}

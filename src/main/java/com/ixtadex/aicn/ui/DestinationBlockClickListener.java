/*
 * Click handler for one destination entry: it passes the entry's fourth field, cast to String, and
 * the destination id to DestinationFragment.switchToWeb.
 */
package com.ixtadex.aicn.ui;

import android.view.View;

class DestinationBlockClickListener implements View.OnClickListener {
	final DestinationFragment owner;

	@Override
	public void onClick(View v) {
		DestinationFragment
				.switchToWeb(owner, (String) fields[3], destinationId);
	}

	DestinationBlockClickListener(DestinationFragment fragment, Object[] entry, int destinationid) {
		owner = fragment;
		fields = entry;
		destinationId = destinationid;
	}

	final Object[] fields;
	final int destinationId;
}

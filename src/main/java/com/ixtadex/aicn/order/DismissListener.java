/*
 * Dialog button handler that only closes the dialog it was built with; the fragment argument is
 * not kept.
 */
package com.ixtadex.aicn.order;

import android.app.AlertDialog;
import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
	final AlertDialog alert;
   
	DismissListener(OrderCompleteFragment orderCompleteFragment, AlertDialog alertDialog) {
		this.alert = alertDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	    this.alert.dismiss();
	  }
}

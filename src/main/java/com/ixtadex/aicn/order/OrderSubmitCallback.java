/*
 * Receives the result of the order request sent by OrderConfirmFragment.sendOrder. On success for
 * either create-order method, it clears the fragment's apiClient and replaces the confirm screen
 * with OrderCompleteFragment, passing the order id, order number and sync values as arguments.
 * Errors and empty replies also clear apiClient and show an alert.
 */
package com.ixtadex.aicn.order;

import android.os.Bundle;

import com.ixtadex.aicn.Classes.DialogUtils;
import com.ixtadex.aicn.MainActivity;
import com.ixtadex.aicn.network.ServiceCallback;

import nl.recreatieapps.Molenwaard.R;

import org.json.JSONObject;

class OrderSubmitCallback implements ServiceCallback {
	
	final OrderConfirmFragment owner;
	
	OrderSubmitCallback(OrderConfirmFragment owner) {
		this.owner = owner;
	}
	
	@Override public void onSuccess(String method, JSONObject response) {
		// Success for any other method name is ignored and leaves apiClient set.
		if (method.equalsIgnoreCase("CreateAppOrderV330") || method.equalsIgnoreCase("CreateDiscountedOrderV330")) {
			
			owner.apiClient = null;
			int orderId = response.optInt("orderid");
			String orderNr = response.optString("ordernr");
			// Missing fields fall back to 0, an empty string, true and -1; the -1 keeps the
			// complete screen's minutes check from firing.
			boolean isOnline = response.optBoolean("possynconline", true);
			double onlineMins = response.optDouble("possynconlinemins", -1);
			
			androidx.fragment.app.FragmentTransaction transaction = owner.getFragmentManager().beginTransaction();
			transaction.setCustomAnimations(R.anim.fragment_fadein, R.anim.fragment_fadeout);
			transaction.remove(owner);
			OrderCompleteFragment fragment = new OrderCompleteFragment();
			Bundle arguments = new Bundle(2);
			arguments.putInt("orderid", orderId);
			arguments.putString("ordernr", orderNr);
			arguments.putBoolean("isonline", isOnline);
			arguments.putDouble("onlinemins", onlineMins);
			fragment.setArguments(arguments);
			transaction.replace(R.id.activity_main_content_frame, fragment, MainActivity.orderCompleteTag);
			transaction.commit();
		}
	}
	
	@Override public void onError(String method, String message) {
		owner.apiClient = null;
		DialogUtils.showAlert(owner.activity, owner.getResources().getString(R.string.alert_error_general_title), message);
	}
	
	@Override public void onEmpty() {
		owner.apiClient = null;
		// An empty reply gets a fixed English message instead of one from the server.
		DialogUtils.showAlert(owner.activity, owner.getResources().getString(R.string.alert_error_general_title), "Webservice error");
	}
}

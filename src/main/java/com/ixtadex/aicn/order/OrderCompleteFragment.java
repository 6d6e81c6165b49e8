/*
 * Shows the thank-you screen after an order has been submitted. onCreateView reads the order id,
 * order number and sync status from the arguments that OrderSubmitCallback puts in the bundle. It
 * reloads the saved order from OrderHolder for its time and payment method, and fills one message
 * from a translation template. A payment button appears only for payment method 2, the back button
 * is always wired, and a one-off alert is raised when the sync status calls for it.
 */
package com.ixtadex.aicn.order;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.V0.ViewHelpers;
import com.ixtadex.aicn.Classes.AppPreferences;
import com.ixtadex.aicn.Classes.DpFragment;
import com.ixtadex.aicn.MainActivity;
import com.ixtadex.aicn.common.DataRepository;
import com.ixtadex.aicn.menu.Section;
import com.ixtadex.aicn.ordering.payment.PaymentHost;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import nl.recreatieapps.Molenwaard.R;

public class OrderCompleteFragment extends DpFragment implements PaymentHost {
	
	private RelativeLayout rootView;
	androidx.fragment.app.FragmentActivity activity;
	private ProgressDialog progressDialog;

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = super.getActivity();
		rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_order_complete, container, false);
		MainActivity.applyHeaderImage(activity, rootView);
		MainActivity.applyBackground(activity, rootView, Section.Ordering);
		// The corner radius resource is in dp; it is converted to pixels once and shared by both
		// buttons.
		int rounded = getResources().getInteger(R.integer.rounded_corner_radius);
		int radius = ViewHelpers.dpToPx(activity, rounded);
		TypedValue outValue = new TypedValue();
		// Resolves the alpha dimension resource with references followed and reads it as a float;
		// the same alpha tints the panel, the title and the buttons.
		getResources().getValue(R.dimen.global_alpha, outValue, true);
		float alpha = outValue.getFloat();
		
		int backgroundColor = AppPreferences.getBackgroundColor(activity);
		int textColor = AppPreferences.getTextColor(activity);
		int buttonBackgroundColor = AppPreferences.getButtonBackgroundColor(activity);
		int buttonTextColor = AppPreferences.getButtonTextColor(activity);
		
		this.progressDialog = new ProgressDialog(activity);
		this.progressDialog.setMessage(DataRepository.getTranslation(super.getActivity(), "global_label_loading"));
		this.progressDialog.setIndeterminate(false);
		this.progressDialog.setCancelable(false);
		this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		
		// The arguments bundle must be set before this view is created; without it, the getInt
		// call below throws on the null bundle.
		Bundle arguments = this.getArguments();
		int orderId = arguments.getInt("orderid");
		String orderNr = arguments.getString("ordernr");
		boolean isOnline = arguments.getBoolean("isonline");
		double onlineMins = arguments.getDouble("onlinemins");
		
		OrderData order = (OrderData) OrderHolder.loadOrderDetails(activity);
		Calendar calendar = Calendar.getInstance();
		// The time shown is the order's stored time, not the moment the screen opens; the pattern
		// gives day-month-year and a 24-hour clock.
		calendar.setTimeInMillis(order.timeMillis);
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy, HH:mm");
		
		TextView header = (TextView) rootView.findViewById(R.id.fragment_complete_list_header_text);
		header.setText(DataRepository.getTranslation(super.getActivity(), "inputs_label_thanks"));
		ViewHelpers.applyTitleAlpha(header, alpha);
		LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.fragment_order_complete_layout);
		int color = ViewHelpers.colorWithAlpha(alpha, backgroundColor);
		linearLayout.setBackgroundColor(color);
		TextView completeText = (TextView) rootView.findViewById(R.id.fragment_order_complete_text);
		completeText.setTextColor(textColor);
		completeText.setText("");
		Button idealButton = (Button) rootView.findViewById(R.id.fragment_order_complete_ideal_button);
		ViewHelpers.styleButtonCorners(idealButton, buttonBackgroundColor, buttonTextColor, radius, alpha, true, true, true, true);
		idealButton.setText(DataRepository.getTranslation(super.getActivity(), "ordering_button_ideal"));
		// Both templates take the formatted time in ${0} and the order number in ${1}; only the
		// payment-method-2 branch shows the extra button and hands it this fragment and the order
		// id.
		if (order.paymentMethod == 2) {
			String dateStr = dateFormat.format(calendar.getTime());
			completeText.setText(DataRepository.getTranslation(super.getActivity(), "ordering_payment_complete_ideal").replace("${0}", dateStr).replace("${1}", orderNr));
			
			idealButton.setVisibility(View.VISIBLE);
			idealButton.setOnClickListener(new QuantityClickListener(this, orderId));
		} else {
			String dateStr = dateFormat.format(calendar.getTime());
			completeText.setText(DataRepository.getTranslation(super.getActivity(), "ordering_payment_complete").replace("${0}", dateStr).replace("${1}", orderNr));
			
			// For any other payment method the button is removed from the layout, so it takes up
			// no space.
			idealButton.setVisibility(View.GONE);
		}
		Button next = (Button) rootView.findViewById(R.id.fragment_order_complete_button);
		next.setText(DataRepository.getTranslation(super.getActivity(), "inputs_label_back"));
		ViewHelpers.styleButtonCorners(next, buttonBackgroundColor, buttonTextColor, radius, alpha, false, false, true, true);
		next.setOnClickListener(new MenuClickListener(this));
		
		// Warn when the order was placed while the POS sync was unavailable for a while
		if (isOnline && onlineMins >= 5) {
			AlertDialog dialog = new AlertDialog.Builder(activity).create();
			dialog.setMessage(DataRepository.getTranslation(super.getActivity(), "ordering_alert_body_possyncofflineorder"));
			dialog.setButton(DialogInterface.BUTTON_NEUTRAL, DataRepository.getTranslation(super.getActivity(), "global_button_ok"), new DismissListener(this, dialog));
			dialog.show();
		}
		return rootView;
	}
}

/*
 * Shows the order summary before it is sent, and submits it on demand. onCreateView reads the
 * saved order from OrderHolder and the running totals from the Cart singleton, fills the customer,
 * date and time, method and total rows, and wires back to ConfirmBackListener and checkout to
 * CheckoutClickListener. A checkout click runs sendOrder, which reloads the saved order and posts
 * it through a fresh ApiClient whose result goes to OrderSubmitCallback. That callback clears
 * apiClient and either moves on to the complete screen or shows an alert. The activity field set
 * in onCreateView must be in place before sendOrder runs.
 */
package com.ixtadex.aicn.order;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.facebook.V0.ViewHelpers;
import com.ixtadex.aicn.Classes.AppPreferences;
import com.ixtadex.aicn.Classes.DialogUtils;
import com.ixtadex.aicn.Classes.DpFragment;
import com.ixtadex.aicn.MainActivity;
import com.ixtadex.aicn.common.DataRepository;
import com.ixtadex.aicn.menu.Section;
import com.ixtadex.aicn.network.ApiClient;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import nl.recreatieapps.Molenwaard.R;

public class OrderConfirmFragment extends DpFragment {
	
	/**
	 * Set in onCreateView and read by sendOrder and OrderSubmitCallback for preferences, dialogs
	 * and the request.
	 */
	androidx.fragment.app.FragmentActivity activity;
	/**
	 * Holds the client of the latest request; sendOrder replaces it on every click, and
	 * OrderSubmitCallback sets it back to null when it handles a result.
	 */
	ApiClient apiClient;
	private RelativeLayout rootView;
	
	/**
	 * Static so the click listener can call it with the fragment it holds. The order is reloaded
	 * at click time, so it reflects the store as it is then, not the copy drawn on screen.
	 */
	static void sendOrder(OrderConfirmFragment fragment) {
		OrderData order = (OrderData) OrderHolder.loadOrderDetails(fragment.activity);
		
		// The client and its callback are created before the network check, so apiClient is
		// replaced even when there is no network and no request is sent.
		fragment.apiClient = new ApiClient(fragment.activity);
		fragment.apiClient.setListener(new OrderSubmitCallback(fragment));
		Boolean networkAvailable = ViewHelpers.isNetworkAvailable(fragment.activity);
		// The language id is read before the network test but is used only when the order is
		// posted.
		int languageId = AppPreferences.getSelectedLanguageId(fragment.activity);
		// Without a network the user gets an alert and nothing is posted; there is no retry, and a
		// later click repeats the whole check.
		if (!networkAvailable) {
			// The title comes from a string resource, while the message is a fixed English text.
			DialogUtils.showAlert(fragment.activity, fragment.getResources().getString(R.string.alert_error_general_title), "No network");
		} else {
			// Posts the saved order for the current shop in the selected language; the answer is
			// delivered to the OrderSubmitCallback set above, not returned here.
			fragment.apiClient.createOrder(AppPreferences.getCurrentShop(fragment.activity), order, languageId);
		}
	}
	
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = super.getActivity();
		rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_order_confirm, container, false);
		// The current shop id is read once and used both for the banner and for the shop check
		// that can end this method early.
		int shopId = AppPreferences.getCurrentShop(activity);
		MainActivity.applyBackground(activity, rootView, Section.Ordering);
		MainActivity.showBanner(activity, rootView, 4, shopId);
		
		int rounded = getResources().getInteger(R.integer.rounded_corner_radius);
		// The radius resource in dp is converted to pixels for both buttons.
		int radius = ViewHelpers.dpToPx(activity, rounded);
		Log.d("YOUR-TAG-NAME", "id OrderConfirmFragment: ");
		TypedValue outValue = new TypedValue();
		getResources().getValue(R.dimen.global_alpha, outValue, true);
		float alpha = outValue.getFloat();
		// The panel and the buttons use one fixed color here, not the AppPreferences colors that
		// the complete screen uses.
		int backgroundColor = Color.parseColor("#0075b1");
		int buttonColor = Color.parseColor("#0075b1");
		
		TextView header = (TextView) rootView.findViewById(R.id.fragment_confirm_list_header_text);
		// The title view is optional in the layout; when it is missing, the title step is skipped.
		if (header != null) {
			ViewHelpers.applyTitleAlpha(header, alpha);
			header.setText(DataRepository.getTranslation(super.getActivity(), "ordering_order_summary"));
		}
		LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.fragment_order_confirm_layout);
		// The alpha from the dimension resource tints the fixed panel color.
		int color = ViewHelpers.colorWithAlpha(alpha, backgroundColor);
		linearLayout.setBackgroundColor(color);
		// Loaded once for display; sendOrder loads it again when the user checks out.
		OrderData order = (OrderData) OrderHolder.loadOrderDetails(activity);
		TextView details = (TextView) rootView.findViewById(R.id.fragment_order_confirm_details_header);
		details.setTextColor(Color.WHITE);
		details.setText(DataRepository.getTranslation(super.getActivity(), "ordering_summary_details"));
		// When the shop can't be found, the view is returned right after the details heading. The
		// detail, date, total and button parts keep their layout defaults and get no click
		// listeners, so checkout can't start from this screen.
		if (DataRepository.getShop(activity, shopId) == null) {
			return rootView;
		}
		TableRow rowName = (TableRow) rootView.findViewById(R.id.fragment_order_confirm_details_name_row);
		TableRow rowFirstname = (TableRow) rootView.findViewById(R.id.fragment_order_confirm_details_firstname_row);
		TableRow rowLastname = (TableRow) rootView.findViewById(R.id.fragment_order_confirm_details_lastname_row);
		TableRow rowAge = (TableRow) rootView.findViewById(R.id.fragment_order_confirm_details_age_row);
		TableRow rowLocation = (TableRow) rootView.findViewById(R.id.fragment_order_confirm_details_location_row);
		TableRow rowStreet = (TableRow) rootView.findViewById(R.id.fragment_order_confirm_details_street_row);
		TableRow rowPostalCity = (TableRow) rootView.findViewById(R.id.fragment_order_confirm_details_postalcodecity_row);
		TableRow rowEmail = (TableRow) rootView.findViewById(R.id.fragment_order_confirm_details_email_row);
		TableRow rowPhone = (TableRow) rootView.findViewById(R.id.fragment_order_confirm_details_phone_row);
		TextView hintLocation = (TextView) rootView.findViewById(R.id.fragment_order_confirm_details_location_label);
		TextView textLocation = (TextView) rootView.findViewById(R.id.fragment_order_confirm_details_location_value);
		hintLocation.setTextColor(Color.WHITE);
		textLocation.setTextColor(Color.WHITE);
		TextView hintStreet = (TextView) rootView.findViewById(R.id.fragment_order_confirm_details_street_label);
		TextView textStreet = (TextView) rootView.findViewById(R.id.fragment_order_confirm_details_street_value);
		hintStreet.setTextColor(Color.WHITE);
		textStreet.setTextColor(Color.WHITE);
		TextView hintPostalCity = (TextView) rootView.findViewById(R.id.fragment_order_confirm_details_postalcodecity_label);
		TextView textPostalCity = (TextView) rootView.findViewById(R.id.fragment_order_confirm_details_postalcodecity_value);
		hintPostalCity.setTextColor(Color.WHITE);
		textPostalCity.setTextColor(Color.WHITE);
		TextView hintPhone = (TextView) rootView.findViewById(R.id.fragment_order_confirm_details_phone_label);
		TextView textPhone = (TextView) rootView.findViewById(R.id.fragment_order_confirm_details_phone_value);
		hintPhone.setTextColor(Color.WHITE);
		textPhone.setTextColor(Color.WHITE);
		TextView hintEmail = (TextView) rootView.findViewById(R.id.fragment_order_confirm_details_email_label);
		TextView textEmail = (TextView) rootView.findViewById(R.id.fragment_order_confirm_details_email_value);
		hintEmail.setTextColor(Color.WHITE);
		textEmail.setTextColor(Color.WHITE);
		TextView hintName = (TextView) rootView.findViewById(R.id.fragment_order_confirm_details_name_label);
		TextView textName = (TextView) rootView.findViewById(R.id.fragment_order_confirm_details_name_value);
		hintName.setTextColor(Color.WHITE);
		textName.setTextColor(Color.WHITE);
		TextView hintFirstname = (TextView) rootView.findViewById(R.id.fragment_order_confirm_details_firstname_label);
		TextView textFirstname = (TextView) rootView.findViewById(R.id.fragment_order_confirm_details_firstname_value);
		hintFirstname.setTextColor(Color.WHITE);
		textFirstname.setTextColor(Color.WHITE);
		TextView hintLastname = (TextView) rootView.findViewById(R.id.fragment_order_confirm_details_lastname_label);
		TextView textLastname = (TextView) rootView.findViewById(R.id.fragment_order_confirm_details_lastname_value);
		hintLastname.setTextColor(Color.WHITE);
		textLastname.setTextColor(Color.WHITE);
		TextView hintAge = (TextView) rootView.findViewById(R.id.fragment_order_confirm_details_age_label);
		TextView textAge = (TextView) rootView.findViewById(R.id.fragment_order_confirm_details_age_value);
		hintAge.setTextColor(Color.WHITE);
		textAge.setTextColor(Color.WHITE);
		hintFirstname.setText(DataRepository.getTranslation(super.getActivity(), "inputs_label_firstname"));
		hintLastname.setText(DataRepository.getTranslation(super.getActivity(), "inputs_label_lastname"));
		hintAge.setText(DataRepository.getTranslation(super.getActivity(), "inputs_label_age"));
		hintPhone.setText(DataRepository.getTranslation(super.getActivity(), "inputs_label_phone"));
		hintEmail.setText(DataRepository.getTranslation(super.getActivity(), "inputs_label_email"));
		hintLocation.setText(DataRepository.getTranslation(super.getActivity(), "inputs_label_placenr"));
		hintStreet.setText(DataRepository.getTranslation(super.getActivity(), "inputs_label_address"));
		hintName.setText(DataRepository.getTranslation(super.getActivity(), "inputs_label_name"));
		hintPostalCity.setText(DataRepository.getTranslation(super.getActivity(), "inputs_label_zipcity"));
		// Each value is set unchanged; a row that is hidden below still gets its text.
		textLocation.setText(order.location);
		textStreet.setText(order.street);
		// Postcode and city share one row, separated by a space.
		textPostalCity.setText(String.format("%s %s", order.postcode, order.city));
		textPhone.setText(order.phone);
		textFirstname.setText(order.firstName);
		textLastname.setText(order.lastName);
		textName.setText(order.name);
		textAge.setText(order.age);
		textEmail.setText(order.email);
		// Hide every detail row whose field id is not configured for this form
		int[] fields = DataRepository.getShownFieldIds(activity, 3);
		// Each id from 1 to 7, and id 10, controls one row on its own.
		if (!ViewHelpers.contains(fields, 1)) {
			rowFirstname.setVisibility(View.GONE);
		}
		if (!ViewHelpers.contains(fields, 2)) {
			rowLastname.setVisibility(View.GONE);
		}
		if (!ViewHelpers.contains(fields, 3)) {
			rowAge.setVisibility(View.GONE);
		}
		if (!ViewHelpers.contains(fields, 4)) {
			rowPhone.setVisibility(View.GONE);
		}
		if (!ViewHelpers.contains(fields, 5)) {
			rowEmail.setVisibility(View.GONE);
		}
		if (!ViewHelpers.contains(fields, 6)) {
			rowLocation.setVisibility(View.GONE);
		}
		if (!ViewHelpers.contains(fields, 7)) {
			rowStreet.setVisibility(View.GONE);
		}
		// The postcode and city row needs only one of ids 8 and 9, e.g. a list holding 8 but not 9
		// still shows it; the row goes only when both ids are absent.
		if (!ViewHelpers.contains(fields, 8) && !ViewHelpers.contains(fields, 9)) {
			rowPostalCity.setVisibility(View.GONE);
		}
		if (!ViewHelpers.contains(fields, 10)) {
			rowName.setVisibility(View.GONE);
		}
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
		// Date and time both come from the order's stored time and are shown in separate rows, as
		// day-month-year and as a 24-hour clock.
		calendar.setTimeInMillis(order.timeMillis);
		TextView datetimeHeader = (TextView) rootView.findViewById(R.id.fragment_order_confirm_datetime_header);
		datetimeHeader.setTextColor(Color.WHITE);
		datetimeHeader.setText(DataRepository.getTranslation(super.getActivity(), "ordering_summary_options"));
		TextView hintDate = (TextView) rootView.findViewById(R.id.fragment_order_confirm_datetime_date_label);
		hintDate.setTextColor(Color.WHITE);
		// Labels come from translations, with the colon appended here rather than in the
		// translation.
		hintDate.setText(DataRepository.getTranslation(super.getActivity(), "global_date") + ":");
		TextView textDate = (TextView) rootView.findViewById(R.id.fragment_order_confirm_datetime_date_value);
		textDate.setTextColor(Color.WHITE);
		textDate.setText(dateFormat.format(calendar.getTime()));
		TextView hintTime = (TextView) rootView.findViewById(R.id.fragment_order_confirm_datetime_time_label);
		hintTime.setTextColor(Color.WHITE);
		hintTime.setText(DataRepository.getTranslation(super.getActivity(), "global_time") + ":");
		TextView textTime = (TextView) rootView.findViewById(R.id.fragment_order_confirm_datetime_time_value);
		textTime.setTextColor(Color.WHITE);
		textTime.setText(timeFormat.format(calendar.getTime()));
		TextView hintMethod = (TextView) rootView.findViewById(R.id.fragment_order_confirm_method_label);
		hintMethod.setTextColor(Color.WHITE);
		hintMethod.setText(DataRepository.getTranslation(super.getActivity(), "ordering_deliverymethod") + ":");
		TextView textMethod = (TextView) rootView.findViewById(R.id.fragment_order_confirm_method_value);
		textMethod.setTextColor(Color.WHITE);
		// Delivery method 1 picks the first label; every other value shows the second.
		textMethod.setText(getResources().getString(order.deliveryMethod == 1 ? R.string.order_details_method_1 : R.string.order_details_method_2));
		TextView hintPayment = (TextView) rootView.findViewById(R.id.fragment_order_confirm_payment_label);
		hintPayment.setTextColor(Color.WHITE);
		hintPayment.setText(DataRepository.getTranslation(super.getActivity(), "ordering_paymentmethod") + ":");
		TextView textPayment = (TextView) rootView.findViewById(R.id.fragment_order_confirm_payment_value);
		textPayment.setTextColor(Color.WHITE);
		// Payment method 1 shows the cash label; every other value shows the other payment label.
		textPayment.setText(getResources().getString(order.paymentMethod == 1 ? R.string.order_details_payment_cash : R.string.order_details_payment_ideal));
		TextView totalHeader = (TextView) rootView.findViewById(R.id.fragment_order_confirm_total_header);
		totalHeader.setTextColor(Color.WHITE);
		// App 515 shows its prices in Kr instead of euro
		if (515 == ApiClient.appId) {
			// The total is the cart total, plus the extra cost when hasExtra is set, minus the
			// discount only when it is enabled and above zero; e.g. 20.00 + 2.50 - 5.00 gives
			// 17.50. The string is formatted with the euro sign and then replaced, and the decimal
			// separator follows the device's default locale.
			totalHeader.setText(String.format("%s - \u20ac %.2f", DataRepository.getTranslation(super.getActivity(), "ordering_summary_total"), Cart.getInstance().total + (Cart.getInstance().hasExtra ? Cart.getInstance().extraCost : 0.0) - (Cart.getInstance().discountEnabled && Cart.getInstance().discountValue > 0.0 ? Cart.getInstance().discountValue : 0)).replace("\u20ac", "Kr"));
		} else {
			// Same sum as above, keeping the euro sign.
			totalHeader.setText(String.format("%s - \u20ac %.2f", DataRepository.getTranslation(super.getActivity(), "ordering_summary_total"), Cart.getInstance().total + (Cart.getInstance().hasExtra ? Cart.getInstance().extraCost : 0.0) - (Cart.getInstance().discountEnabled && Cart.getInstance().discountValue > 0.0 ? Cart.getInstance().discountValue : 0)));
		}
		TextView hintArticles = (TextView) rootView.findViewById(R.id.fragment_order_confirm_total_articles_label);
		hintArticles.setTextColor(Color.WHITE);
		hintArticles.setText(DataRepository.getTranslation(super.getActivity(), "ordering_summary_article") + ":");
		TextView textArticles = (TextView) rootView.findViewById(R.id.fragment_order_confirm_total_articles_value);
		textArticles.setTextColor(Color.WHITE);
		// The article line shows the cart total alone, before the extra cost and the discount.
		if (515 == ApiClient.appId) {
			textArticles.setText(String.format("Kr %.2f", Cart.getInstance().total));
		} else {
			textArticles.setText(String.format("\u20ac %.2f", Cart.getInstance().total));
		}
		TableRow rowDelivery = (TableRow) rootView.findViewById(R.id.fragment_order_confirm_total_delivery_row);
		// The delivery row appears only when hasExtra is set, matching whether extraCost is added
		// to the total above.
		if (Cart.getInstance().hasExtra) {
			rowDelivery.setVisibility(View.VISIBLE);
			TextView hintDelivery = (TextView) rootView.findViewById(R.id.fragment_order_confirm_total_delivery_label);
			hintDelivery.setTextColor(Color.WHITE);
			hintDelivery.setText(DataRepository.getTranslation(super.getActivity(), "ordering_summary_deliverycost") + ":");
			TextView textDelivery = (TextView) rootView.findViewById(R.id.fragment_order_confirm_total_delivery_value);
			textDelivery.setTextColor(Color.WHITE);
			// Delivery cost and discount rows use Kr for app 515 too, like the rows above.
			textDelivery.setText(String.format(515 == ApiClient.appId ? "Kr %.2f" : "\u20ac %.2f", Cart.getInstance().extraCost));
		} else {
			rowDelivery.setVisibility(View.GONE);
		}
		TableRow rowDiscount = (TableRow) rootView.findViewById(R.id.fragment_order_confirm_total_discount_row);
		// Uses the same condition as the subtraction in the total, so a zero or negative discount
		// neither shows a row nor changes the total.
		if (Cart.getInstance().discountEnabled && Cart.getInstance().discountValue > 0.0) {
			rowDiscount.setVisibility(View.VISIBLE);
			TextView hintDiscount = (TextView) rootView.findViewById(R.id.fragment_order_confirm_total_discount_label);
			hintDiscount.setTextColor(Color.WHITE);
			hintDiscount.setText(DataRepository.getTranslation(super.getActivity(), "ordering_summary_discount") + ":");
			TextView textDiscount = (TextView) rootView.findViewById(R.id.fragment_order_confirm_total_discount_value);
			textDiscount.setTextColor(Color.WHITE);
			// The minus sign comes before the currency, e.g. a discount of 5.0 shows as -€ 5.00,
			// or -Kr 5.00.
			textDiscount.setText(String.format(515 == ApiClient.appId ? "-Kr %.2f" : "-\u20ac %.2f", Cart.getInstance().discountValue));
		} else {
			rowDiscount.setVisibility(View.GONE);
		}
		Button back = (Button) rootView.findViewById(R.id.fragment_order_confirm_back);
		back.setText(DataRepository.getTranslation(super.getActivity(), "inputs_label_back"));
		ViewHelpers.styleButtonCorners(back, buttonColor, Color.WHITE, radius, alpha, false, false, true, false);
		back.setEnabled(true);
		// Back goes to ConfirmBackListener, which replaces this fragment with the details screen.
		back.setOnClickListener(new ConfirmBackListener(this));
		Button next = (Button) rootView.findViewById(R.id.fragment_order_confirm_next);
		// The checkout button is optional in the layout; when it is missing, nothing on this
		// screen can call sendOrder.
		if (next != null) {
			ViewHelpers.styleButtonCorners(next, buttonColor, Color.WHITE, radius, alpha, false, false, false, true);
			next.setText(DataRepository.getTranslation(super.getActivity(), "ordering_button_checkout"));
			next.setOnClickListener(new CheckoutClickListener(this));
		}
		return rootView;
	}
}

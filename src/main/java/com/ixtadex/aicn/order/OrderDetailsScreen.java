/*
 * Builds the order details form from several parts. Customer fields are prefilled from saved order
 * data, and the order time is set with a date and time picker or, for cafetaria shops, a time-slot
 * spinner. Delivery and payment spinners offer only the choices the shop allows. onCreateView
 * inflates the layout, colours and translates the labels, hides fields absent from the shown-field
 * list, and wires listener objects that receive this screen and the inputs they need. Static
 * helpers and loadTimeSlots send availability, sales and time-slot requests through ApiClient with
 * callbacks that get this screen, reading the Cart singleton for order time and payload. They use
 * the activity field, so they must run after onCreateView has set it.
 */
package com.ixtadex.aicn.order;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.facebook.V0.ViewHelpers;
import com.ixtadex.aicn.MainActivity;
import com.ixtadex.aicn.Classes.AppPreferences;
import com.ixtadex.aicn.Classes.DialogUtils;
import com.ixtadex.aicn.Classes.DpFragment;
import com.ixtadex.aicn.common.DataRepository;
import com.ixtadex.aicn.menu.Section;
import com.ixtadex.aicn.network.ApiClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import nl.recreatieapps.Molenwaard.R;

public class OrderDetailsScreen extends DpFragment {
    private RelativeLayout rootLayout;
    FragmentActivity activity;
    /**
     * Assigned on every onCreateView that passes the shop check, but made visible only for
     * cafetaria shops.
     */
    Spinner timeSpinner;
    /**
     * Replaced by a new empty list on each loadTimeSlots call, before the request goes out.
     */
    ArrayList timeSlots;
    /**
     * Both listeners are created in onCreateView and kept on the screen. The picker click
     * listeners receive the screen, not these objects.
     */
    DatePickerDialog.OnDateSetListener dateListener;
    TimePickerDialog.OnTimeSetListener timeListener;

    /**
     * translate goes through the fragment's current activity, which is null while the fragment is
     * detached.
     */
    static String translate(OrderDetailsScreen screen, String key) {
        return DataRepository.getTranslation(screen.getHostActivity(), key);
    }

    /**
     * Uses the activity field, so it only works after onCreateView has run.
     */
    static void showToast(OrderDetailsScreen screen, String message) {
        Toast.makeText(screen.activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * When the ViewHelpers.isNetworkAvailable result is false, the loading indicator is hidden, a "No network" alert is
     * shown and nothing is sent. Otherwise the Cart payload as it stands at this call is sent.
     */
    static void checkAvailability(OrderDetailsScreen screen, int shopId, long orderTime) {
        // Each call builds its own client. The callback receives the screen and the same orderTime
        // that is sent with the request.
        ApiClient apiClient = new ApiClient(screen.activity);
        apiClient.setListener(new AvailabilityCheckCallback(screen, orderTime));
        if (!ViewHelpers.isNetworkAvailable(screen.activity)) {
            MainActivity.hideLoading(screen.activity, screen.activity);
            DialogUtils.showAlert(screen.activity, screen.getResources().getString(R.string.alert_error_general_title),
                    "No network");
        } else {
            apiClient.checkOrderAvailability(shopId, orderTime, Cart.getInstance().toJson());
        }
    }

    /**
     * Uses the same guard as checkAvailability; on failure the indicator is hidden and the alert shown.
     */
    static void checkSales(OrderDetailsScreen screen, long orderTime) {
        // Unlike checkAvailability, this sends only the order time, with no shop id or cart
        // payload, and results go to PriceCheckCallback.
        ApiClient apiClient = new ApiClient(screen.activity);
        apiClient.setListener(new PriceCheckCallback(screen));
        if (!ViewHelpers.isNetworkAvailable(screen.activity)) {
            MainActivity.hideLoading(screen.activity, screen.activity);
            DialogUtils.showAlert(screen.activity, screen.getResources().getString(R.string.alert_error_general_title),
                    "No network");
        } else {
            apiClient.checkOrderForSales(orderTime);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Captured first because the static helpers and loadTimeSlots read this field.
        activity = super.getActivity();
        // Inflated with attachToRoot false so the fragment framework attaches it; the same view is
        // returned on both exits.
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_order_details, container, false);
        // The current shop id drives the banner, the shop lookup and the time-slot request below.
        int shopId = AppPreferences.getCurrentShop(activity);
        // Header, background and banner are applied before the shop check, so they appear even
        // when the shop is missing.
        MainActivity.applyHeaderImage(activity, rootLayout);
        MainActivity.applyBackground(activity, rootLayout, Section.Ordering);
        MainActivity.showBanner(activity, rootLayout, 4, shopId);
        // The corner radius is stored as a dp integer resource and converted to pixels for the
        // button styling.
        int cornerRadius = ViewHelpers.dpToPx(activity, getResources().getInteger(R.integer.rounded_corner_radius));
        TypedValue genericValue = new TypedValue();
        // global_alpha is read as a raw float through TypedValue; true resolves references to
        // their final value.
        getResources().getValue(R.dimen.global_alpha, genericValue, true);
        float alpha = genericValue.getFloat();
        // Form and button colours come from AppPreferences. The form background is combined with
        // the alpha here, and the buttons get it through styleButtonCorners.
        int formBackgroundColor = AppPreferences.getBackgroundColor(activity);
        int formTextColor = AppPreferences.getTextColor(activity);
        int buttonBackgroundColor = AppPreferences.getButtonBackgroundColor(activity);
        int buttonTextColor = AppPreferences.getButtonTextColor(activity);
        // Missing keys load as empty strings, so a first-time user sees blank inputs rather than
        // null text.
        OrderData orderData = (OrderData) OrderHolder.loadOrderDetails(activity);
        OrderInfo shop = DataRepository.getShop(activity, shopId);
        // Without a shop record the bare layout is returned: labels keep their layout text and no
        // listeners are set here.
        if (shop == null) {
            return rootLayout;
        }
        TextView headerLabel = (TextView) rootLayout.findViewById(R.id.fragment_details_list_header_text);
        if (headerLabel != null) {
            ViewHelpers.applyTitleAlpha(headerLabel, alpha);
        }
        LinearLayout formLayout = (LinearLayout) rootLayout.findViewById(R.id.fragment_order_details_layout);
        formLayout.setBackgroundColor(ViewHelpers.colorWithAlpha(alpha, formBackgroundColor));
        TextView nameLabel = (TextView) rootLayout.findViewById(R.id.fragment_order_details_name_label);
        nameLabel.setTextColor(formTextColor);
        TextView ageLabel = (TextView) rootLayout.findViewById(R.id.fragment_order_details_age_label);
        ageLabel.setTextColor(formTextColor);
        TextView firstnameLabel = (TextView) rootLayout.findViewById(R.id.fragment_order_details_firstname_label);
        firstnameLabel.setTextColor(formTextColor);
        TextView lastnameLabel = (TextView) rootLayout.findViewById(R.id.fragment_order_details_lastname_label);
        lastnameLabel.setTextColor(formTextColor);
        TextView postalcodecityLabel = (TextView) rootLayout.findViewById(R.id.fragment_order_details_postalcodecity_label);
        postalcodecityLabel.setTextColor(formTextColor);
        TextView locationLabel = (TextView) rootLayout.findViewById(R.id.fragment_order_details_location_label);
        locationLabel.setTextColor(formTextColor);
        TextView streetLabel = (TextView) rootLayout.findViewById(R.id.fragment_order_details_street_label);
        streetLabel.setTextColor(formTextColor);
        TextView phoneLabel = (TextView) rootLayout.findViewById(R.id.fragment_order_details_phone_label);
        phoneLabel.setTextColor(formTextColor);
        TextView emailLabel = (TextView) rootLayout.findViewById(R.id.fragment_order_details_email_label);
        emailLabel.setTextColor(formTextColor);
        TextView methodLabel = (TextView) rootLayout.findViewById(R.id.fragment_order_details_method_label);
        methodLabel.setTextColor(formTextColor);
        TextView paymentLabel = (TextView) rootLayout.findViewById(R.id.fragment_order_details_payment_label);
        paymentLabel.setTextColor(formTextColor);
        Button nextButton = (Button) rootLayout.findViewById(R.id.fragment_order_details_next);
        nextButton.setTextColor(formTextColor);
        Button backButton = (Button) rootLayout.findViewById(R.id.fragment_order_details_back);
        backButton.setTextColor(formTextColor);
        EditText nameInput = (EditText) rootLayout.findViewById(R.id.fragment_order_details_name_input);
        EditText locationInput = (EditText) rootLayout.findViewById(R.id.fragment_order_details_location_input);
        EditText streetInput = (EditText) rootLayout.findViewById(R.id.fragment_order_details_street_input);
        EditText postalcodeInput = (EditText) rootLayout.findViewById(R.id.fragment_order_details_postalcode_input);
        EditText cityInput = (EditText) rootLayout.findViewById(R.id.fragment_order_details_city_input);
        EditText ageInput = (EditText) rootLayout.findViewById(R.id.fragment_order_details_age_input);
        EditText firstnameInput = (EditText) rootLayout.findViewById(R.id.fragment_order_details_firstname_input);
        EditText lastnameInput = (EditText) rootLayout.findViewById(R.id.fragment_order_details_lastname_input);
        EditText phoneInput = (EditText) rootLayout.findViewById(R.id.fragment_order_details_phone_input);
        EditText emailInput = (EditText) rootLayout.findViewById(R.id.fragment_order_details_email_input);
        RelativeLayout postalcodecityContainer = (RelativeLayout) rootLayout.findViewById(R.id.fragment_order_details_postalcodecity_container);
        // Each input gets the form text colour and its saved value, so a returning user sees the
        // previous details.
        nameInput.setTextColor(formTextColor);
        nameInput.setText(orderData.name);
        locationInput.setTextColor(formTextColor);
        locationInput.setText(orderData.location);
        streetInput.setTextColor(formTextColor);
        streetInput.setText(orderData.street);
        postalcodeInput.setTextColor(formTextColor);
        postalcodeInput.setText(orderData.postcode);
        cityInput.setTextColor(formTextColor);
        cityInput.setText(orderData.city);
        phoneInput.setTextColor(formTextColor);
        phoneInput.setText(orderData.phone);
        emailInput.setTextColor(formTextColor);
        emailInput.setText(orderData.email);
        firstnameInput.setTextColor(formTextColor);
        firstnameInput.setText(orderData.firstName);
        lastnameInput.setTextColor(formTextColor);
        lastnameInput.setText(orderData.lastName);
        ageInput.setTextColor(formTextColor);
        ageInput.setText(orderData.age);
        // Labels and button captions come from DataRepository translations by key, not from string
        // resources.
        backButton.setText(DataRepository.getTranslation(super.getActivity(), "inputs_label_back"));
        nextButton.setText(DataRepository.getTranslation(super.getActivity(), "inputs_label_continue"));
        headerLabel.setText(DataRepository.getTranslation(super.getActivity(), "inputs_label_summary"));
        firstnameLabel.setText(DataRepository.getTranslation(super.getActivity(), "inputs_label_firstname"));
        lastnameLabel.setText(DataRepository.getTranslation(super.getActivity(), "inputs_label_lastname"));
        ageLabel.setText(DataRepository.getTranslation(super.getActivity(), "inputs_label_age"));
        phoneLabel.setText(DataRepository.getTranslation(super.getActivity(), "inputs_label_phone"));
        emailLabel.setText(DataRepository.getTranslation(super.getActivity(), "inputs_label_email"));
        locationLabel.setText(DataRepository.getTranslation(super.getActivity(), "inputs_label_placenr"));
        streetLabel.setText(DataRepository.getTranslation(super.getActivity(), "inputs_label_address"));
        nameLabel.setText(DataRepository.getTranslation(super.getActivity(), "inputs_label_name"));
        postalcodecityLabel.setText(DataRepository.getTranslation(super.getActivity(), "inputs_label_zipcity"));
        // Field IDs checked below: 1 first name, 2 last name, 3 age, 4 phone, 5 email, 6 location,
        // 7 street, 8 postal code, 9 city, 10 name. A field that ViewHelpers.contains does not match is hidden
        // along with its label.
        int[] shownFieldIds = DataRepository.getShownFieldIds(activity, 3);
        if (!ViewHelpers.contains(shownFieldIds, 1)) {
            firstnameLabel.setVisibility(View.GONE);
            firstnameInput.setVisibility(View.GONE);
        }
        if (!ViewHelpers.contains(shownFieldIds, 2)) {
            lastnameLabel.setVisibility(View.GONE);
            lastnameInput.setVisibility(View.GONE);
        }
        if (!ViewHelpers.contains(shownFieldIds, 3)) {
            ageLabel.setVisibility(View.GONE);
            ageInput.setVisibility(View.GONE);
        }
        if (!ViewHelpers.contains(shownFieldIds, 4)) {
            phoneLabel.setVisibility(View.GONE);
            phoneInput.setVisibility(View.GONE);
        }
        if (!ViewHelpers.contains(shownFieldIds, 5)) {
            emailLabel.setVisibility(View.GONE);
            emailInput.setVisibility(View.GONE);
        }
        if (!ViewHelpers.contains(shownFieldIds, 6)) {
            locationLabel.setVisibility(View.GONE);
            locationInput.setVisibility(View.GONE);
        }
        if (!ViewHelpers.contains(shownFieldIds, 7)) {
            streetLabel.setVisibility(View.GONE);
            streetInput.setVisibility(View.GONE);
        }
        // Postal code and city share one label and container, so ID 8 or 9 alone hides only its
        // own input. For example, with 8 shown and 9 absent, the city input is hidden while the
        // shared label and postal input stay.
        if (!ViewHelpers.contains(shownFieldIds, 8)) {
            postalcodeInput.setVisibility(View.GONE);
        }
        if (!ViewHelpers.contains(shownFieldIds, 9)) {
            cityInput.setVisibility(View.GONE);
        }
        // The shared label and container are hidden only when both 8 and 9 are absent.
        if (!ViewHelpers.contains(shownFieldIds, 8) && !ViewHelpers.contains(shownFieldIds, 9)) {
            postalcodecityLabel.setVisibility(View.GONE);
            postalcodecityContainer.setVisibility(View.GONE);
        }
        if (!ViewHelpers.contains(shownFieldIds, 10)) {
            nameLabel.setVisibility(View.GONE);
            nameInput.setVisibility(View.GONE);
        }
        // Delivery wording needs both the shop's canDeliver flag and the flag saved by
        // OrderHolder.saveDeliveryFlag. That flag defaults to false, so a user who never chose
        // sees pickup wording.
        boolean showDelivery = shop.canDeliver && activity.getSharedPreferences("aicn_global", Context.MODE_PRIVATE).getBoolean("order_detail_delivery", false);
        TextView dtLabel = (TextView) rootLayout.findViewById(R.id.fragment_order_details_desired_datetime_label);
        dtLabel.setTextColor(formTextColor);
        dtLabel.setText(showDelivery ? DataRepository.getTranslation(super.getActivity(), "ordering_summary_options_delivery") : DataRepository.getTranslation(super.getActivity(), "ordering_summary_options_pickup"));
        EditText dateInput = (EditText) rootLayout.findViewById(R.id.fragment_order_details_date_input);
        dateInput.setTextColor(formTextColor);
        EditText timeInput = (EditText) rootLayout.findViewById(R.id.fragment_order_details_time_input);
        timeInput.setTextColor(formTextColor);
        timeSpinner = (Spinner) rootLayout.findViewById(R.id.fragment_order_details_time_spinner);
        // Cafetaria shops pick from server-provided slots in a spinner instead of typing a time.
        // The request uses the cart's current order time and the shop's minimalMinutesBefore as
        // lead minutes.
        if (shop.isCafetaria) {
            Cart.getInstance().orderTime.get(Calendar.DAY_OF_WEEK);
            long orderDate = Cart.getInstance().orderTime.getTimeInMillis();
            loadTimeSlots(shop.id, orderDate, true, shop.minimalMinutesBefore);
            // post waits until after layout, when the date input has a measured height. Reading
            // getHeight here directly would give 0 because nothing is measured yet.
            dateInput.post(() -> timeSpinner.setMinimumHeight(dateInput.getHeight()));
            timeSpinner.setOnItemSelectedListener(new TimeSelectionListener(this, formTextColor));
            timeInput.setVisibility(View.GONE);
            timeSpinner.setVisibility(View.VISIBLE);
        } else {
            // Other shops use the typed time input, and the spinner stays hidden.
            timeInput.setVisibility(View.VISIBLE);
            timeSpinner.setVisibility(View.GONE);
        }
        // The date listener receives the shop and the time input as well as the date input.
        dateListener = new DatePickedListener(this, dateInput, shop, timeInput);
        // Both inputs show the Cart singleton's orderTime: the date as dd-MM-yyyy and the time in
        // 24-hour HH:mm, so half past two in the afternoon shows as 14:30. SimpleDateFormat uses
        // the default locale and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        Cart cartInstance = Cart.getInstance();
        dateInput.setText(dateFormat.format(cartInstance.orderTime.getTime()));
        // Taps on the date and time inputs go to click listeners that receive this screen.
        dateInput.setOnClickListener(new DatePickerClickListener(this));
        timeListener = new TimePickedListener(this, timeInput);
        dateFormat = new SimpleDateFormat("HH:mm");
        cartInstance = Cart.getInstance();
        timeInput.setText(dateFormat.format(cartInstance.orderTime.getTime()));
        timeInput.setOnClickListener(new TimePickerClickListener(this));
        methodLabel.setTextColor(formTextColor);
        methodLabel.setText(DataRepository.getTranslation(super.getActivity(), "inputs_label_deliverymethod"));
        // Deliver is added under the same two conditions as showDelivery, and pickup only if the
        // shop allows it. Because deliver comes first, positions shift: with delivery off,
        // position 0 is pickup. With neither option the spinner is empty.
        ArrayList deliveryOptions = new ArrayList();
        if (shop.canDeliver && activity.getSharedPreferences("aicn_global", Context.MODE_PRIVATE).getBoolean("order_detail_delivery", false)) {
            deliveryOptions.add(DataRepository.getTranslation(super.getActivity(), "ordering_button_deliver"));
        }
        if (shop.canPickup) {
            deliveryOptions.add(DataRepository.getTranslation(super.getActivity(), "ordering_button_pickup"));
        }
        ArrayAdapter deliveryAdapter = new ArrayAdapter<>(activity,
                android.R.layout.simple_spinner_item, deliveryOptions);
        deliveryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner deliverySpinner = (Spinner) rootLayout.findViewById(R.id.fragment_order_details_method_spinner);
        deliverySpinner.setAdapter(deliveryAdapter);
        // DeliveryTypeListener also gets dtLabel, whose text was chosen from showDelivery above.
        deliverySpinner.setOnItemSelectedListener(new DeliveryTypeListener(this, formTextColor, dtLabel));
        paymentLabel.setTextColor(formTextColor);
        paymentLabel.setText(DataRepository.getTranslation(super.getActivity(), "inputs_label_paymentmethod"));
        // Cash goes before ideal, each only if enabled, so position 0 is ideal when cash is
        // disabled. An empty list means an empty spinner.
        ArrayList paymentOptions = new ArrayList();
        if (shop.enableCash) {
            paymentOptions.add(DataRepository.getTranslation(super.getActivity(), "ordering_button_cash"));
        }
        if (shop.enableIdeal) {
            paymentOptions.add(DataRepository.getTranslation(super.getActivity(), "ordering_button_ideal"));
        }
        ArrayAdapter paymentAdapter = new ArrayAdapter<>(activity,
                android.R.layout.simple_spinner_item, paymentOptions);
        paymentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner paymentSpinner = (Spinner) rootLayout.findViewById(R.id.fragment_order_details_payment_spinner);
        paymentSpinner.setAdapter(paymentAdapter);
        paymentSpinner.setOnItemSelectedListener(new ColorSpinnerListener(this, formTextColor));
        if (backButton != null) {
            // Back and next are styled the same except for which of the last four boolean
            // arguments is true.
            ViewHelpers.styleButtonCorners(backButton, buttonBackgroundColor, buttonTextColor, cornerRadius, alpha, false, false, true, false);
            // The back listener gets both spinners and every input, but not the shown-field list,
            // shop, or date and time inputs.
            backButton.setOnClickListener(new QuickOrderClickListener(this, deliverySpinner, paymentSpinner, nameInput,
                    firstnameInput, lastnameInput, ageInput, locationInput, streetInput, postalcodeInput, cityInput, phoneInput, emailInput));
        }
        if (nextButton != null) {
            ViewHelpers.styleButtonCorners(nextButton, buttonBackgroundColor, buttonTextColor, cornerRadius, alpha, false, false, false, true);
            // The next listener also receives shownFieldIds, the shop and the date and time
            // inputs, together with both spinners.
            nextButton.setOnClickListener(new ValidatedOrderClickListener(this, shownFieldIds, firstnameInput, lastnameInput, ageInput,
                    phoneInput, emailInput, locationInput, streetInput, postalcodeInput, cityInput, nameInput, shop, dateInput, timeInput,
                    deliverySpinner, paymentSpinner));
        }
        return rootLayout;
    }

    /**
     * Resets timeSlots to an empty list, then requests the times for this date and shop.
     * AvailableTimesCallback receives leadMinutes and includePast. Without network only an alert
     * is shown and the list stays empty. It needs the activity field, so it must run after
     * onCreateView has set it.
     */
    final void loadTimeSlots(int shopId, long dateTime, boolean includePast, int leadMinutes) {
        timeSlots = new ArrayList();
        ApiClient apiClient = new ApiClient(activity);
        apiClient.setListener(new AvailableTimesCallback(this, leadMinutes, includePast));
        if (!ViewHelpers.isNetworkAvailable(activity)) {
            DialogUtils.showAlert(activity, getResources().getString(R.string.alert_error_general_title), "No network");
        } else {
            apiClient.getOrderTimes(dateTime, shopId);
        }
    }

    /**
     * Gives the static translate helper access to super.getActivity; it returns null while the
     * fragment is detached.
     */
    private FragmentActivity getHostActivity() {
        return super.getActivity();
    }
}

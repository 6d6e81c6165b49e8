/*
 * Validates the order form step by step, stops at the first failure with a translated toast, and
 * then saves the details and starts the server checks. The steps run in order: required fields and
 * email format, date and time presence, an order time that is not past and lies beyond the shop's
 * lead time, then a delivery and a payment choice. A passing order sets the delivery extra on the
 * cart, is saved through OrderHolder.saveOrderDetails and shows the loading indicator before
 * checkAvailability or checkSales is called. AvailabilityCheckCallback and PriceCheckCallback
 * handle the CheckOrderAvailability and CheckOrderForSales replies. The first goes on to
 * checkSales; the second hides the indicator and opens the confirm screen.
 */
package com.ixtadex.aicn.order;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.facebook.V0.ViewHelpers;
import com.ixtadex.aicn.MainActivity;

import shared.util.text.form.FormFieldUtils;

import java.util.Calendar;

class ValidatedOrderClickListener implements View.OnClickListener {
    final EditText street;
    final EditText city;
    final EditText phone;
    final EditText date;
    final Spinner deliveryType;
    final EditText email;
    final EditText name;
    final EditText age;
    final EditText firstName;
    final Spinner paymentType;
    final EditText postcode;
    final EditText location;
    /**
     * Numbers from 1 to 10 naming the fields that must not be empty; 5 also turns on the email
     * format check.
     */
    final int[] requiredFields;
    final EditText lastName;
    final EditText time;
    final OrderInfo useShopInfo;
    final OrderDetailsScreen screen;

    /**
     * The text fields arrive in a different order from the quick-order listener, starting with the
     * first name and ending with the name.
     */
    ValidatedOrderClickListener(OrderDetailsScreen orderDetailsScreen, int[] requiredFieldIds, EditText firstName, EditText lastName, EditText age, EditText phone, EditText email, EditText location, EditText street, EditText postcode, EditText city, EditText name, OrderInfo shop, EditText date, EditText time, Spinner deliveryType, Spinner paymentType) {
        this.screen = orderDetailsScreen;
        this.requiredFields = requiredFieldIds;
        this.firstName = firstName;
        this.lastName = lastName;
        this.age = age;
        this.phone = phone;
        this.email = email;
        this.location = location;
        this.street = street;
        this.postcode = postcode;
        this.city = city;
        this.name = name;
        this.useShopInfo = shop;
        this.date = date;
        this.time = time;
        this.deliveryType = deliveryType;
        this.paymentType = paymentType;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Field numbers 1 to 10 map to first name, last name, age, phone, email, location, street,
        // postcode, city and name.
        if ((ViewHelpers.contains(this.requiredFields, 1) && !FormFieldUtils.hasText(this.firstName)) || ((ViewHelpers.contains(this.requiredFields, 2) && !FormFieldUtils.hasText(this.lastName)) || ((ViewHelpers.contains(this.requiredFields, 3) && !FormFieldUtils.hasText(this.age)) || ((ViewHelpers.contains(this.requiredFields, 4) && !FormFieldUtils.hasText(this.phone)) || ((ViewHelpers.contains(this.requiredFields, 5) && !FormFieldUtils.hasText(this.email)) || ((ViewHelpers.contains(this.requiredFields, 6) && !FormFieldUtils.hasText(this.location)) || ((ViewHelpers.contains(this.requiredFields, 7) && !FormFieldUtils.hasText(this.street)) || ((ViewHelpers.contains(this.requiredFields, 8) && !FormFieldUtils.hasText(this.postcode)) || ((ViewHelpers.contains(this.requiredFields, 9) && !FormFieldUtils.hasText(this.city)) || (ViewHelpers.contains(this.requiredFields, 10) && !FormFieldUtils.hasText(this.name))))))))))) {
            OrderDetailsScreen.showToast(this.screen, OrderDetailsScreen.translate(this.screen, "global_alert_allfields"));
        } else if (ViewHelpers.contains(this.requiredFields, 5) && !ViewHelpers.isValidEmail(this.email.getText().toString())) {
            // Reached only when email is required and fails the format check; an optional address
            // is never checked.
            OrderDetailsScreen.showToast(this.screen, OrderDetailsScreen.translate(this.screen, "global_alert_email"));
        } else {
            if (this.useShopInfo.isCafetaria) {
                // Cafetaria shops take the time from the screen's time spinner rather than the
                // time field, so only a selected item is needed; other shops need the typed time
                // field.
                if (this.date.getText().toString().trim().isEmpty() || this.screen.timeSpinner.getSelectedItem() == null || !FormFieldUtils.hasText(this.date)) {
                    Toast.makeText(this.screen.activity, OrderDetailsScreen.translate(this.screen, "global_alert_allfields"), Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (this.date.getText().toString().trim().isEmpty() || this.time.getText().toString().trim().isEmpty() || !FormFieldUtils.hasText(this.date) || !FormFieldUtils.hasText(this.time)) {
                Toast.makeText(this.screen.activity, OrderDetailsScreen.translate(this.screen, "global_alert_allfields"), Toast.LENGTH_SHORT).show();
                return;
            }
            Calendar now = Calendar.getInstance();
            // orderTime must not lie before now; a time equal to now, to the millisecond, passes
            // this check.
            if (now.getTimeInMillis() > Cart.getInstance().orderTime.getTimeInMillis()) {
                Toast.makeText(this.screen.activity, OrderDetailsScreen.translate(this.screen, "ordering_alert_pastdate_body"), Toast.LENGTH_SHORT).show();
                return;
            }
            // Seconds until the chosen time; it must lie beyond the shop's lead time
            long secondsAhead = (Cart.getInstance().orderTime.getTimeInMillis() - now.getTimeInMillis()) / 1000;
            // With minimalMinutesBefore 30 the limit is 1800 seconds. An order 45 minutes ahead
            // (2700) goes on, while 20 minutes (1200) or exactly 30 falls to the time toast at the
            // end. Integer division truncates, so 1800.9 seconds also counts as 1800.
            if (secondsAhead < 0 || secondsAhead > ((long) (this.useShopInfo.minimalMinutesBefore * 60))) {
                int paymentMethod = -1;
                // Deliver gives 1 and pickup 2; no selection or any other label stays -1 and stops
                // with the no-delivery toast.
                int deliveryMethod = (this.deliveryType.getSelectedItem() == null || !this.deliveryType.getSelectedItem().toString().equalsIgnoreCase(OrderDetailsScreen.translate(this.screen, "ordering_button_deliver"))) ? -1 : 1;
                if (this.deliveryType.getSelectedItem() != null && this.deliveryType.getSelectedItem().toString().equalsIgnoreCase(OrderDetailsScreen.translate(this.screen, "ordering_button_pickup"))) {
                    deliveryMethod = 2;
                }
                if (deliveryMethod < 0) {
                    Toast.makeText(this.screen.activity, OrderDetailsScreen.translate(this.screen, "ordering_alert_nodelivery_body"), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Cash gives 1 and the ideal label 2; otherwise the no-payment toast stops the
                // click.
                if (this.paymentType.getSelectedItem() != null && this.paymentType.getSelectedItem().toString().equalsIgnoreCase(OrderDetailsScreen.translate(this.screen, "ordering_button_cash"))) {
                    paymentMethod = 1;
                }
                if (this.paymentType.getSelectedItem() != null && this.paymentType.getSelectedItem().toString().equalsIgnoreCase(OrderDetailsScreen.translate(this.screen, "ordering_button_ideal"))) {
                    paymentMethod = 2;
                }
                if (paymentMethod < 0) {
                    Toast.makeText(this.screen.activity, OrderDetailsScreen.translate(this.screen, "ordering_alert_nopayment_body"), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only delivery marks the cart as having an extra, priced at the shop's delivery
                // costs; pickup clears the flag.
                if (deliveryMethod == 1) {
                    Cart.getInstance().hasExtra = true;
                    Cart.getInstance().extraCost = this.useShopInfo.deliveryCosts;
                } else {
                    Cart.getInstance().hasExtra = false;
                }
                // The text fields are passed name first, not in the constructor's order.
                OrderHolder.saveOrderDetails(this.screen.activity, this.name.getText().toString(), this.firstName.getText().toString(), this.lastName.getText().toString(), this.age.getText().toString(), this.location.getText().toString(), this.street.getText().toString(), this.postcode.getText().toString(), this.city.getText().toString(), this.phone.getText().toString(), this.email.getText().toString(), Cart.getInstance().orderTime.getTimeInMillis(), deliveryMethod, paymentMethod);
                // PriceCheckCallback, and AvailabilityCheckCallback's error path, hide this
                // indicator again.
                MainActivity.showLoading(this.screen.activity, this.screen.activity);
                // Cafetaria shops go through checkAvailability with the shop id; other shops go
                // straight to checkSales.
                if (this.useShopInfo.isCafetaria) {
                    OrderDetailsScreen.checkAvailability(this.screen, this.useShopInfo.id, Cart.getInstance().orderTime.getTimeInMillis());
                } else {
                    OrderDetailsScreen.checkSales(this.screen, Cart.getInstance().orderTime.getTimeInMillis());
                }
            } else {
                Toast.makeText(this.screen.activity, OrderDetailsScreen.translate(this.screen, "ordering_alert_time_body"), Toast.LENGTH_SHORT).show();
            }
        }
    }
}

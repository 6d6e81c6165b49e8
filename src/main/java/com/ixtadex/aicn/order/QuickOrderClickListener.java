package com.ixtadex.aicn.order;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixtadex.aicn.MainActivity;

import nl.recreatieapps.Molenwaard.R;

/**
 * Saves the entered details without validation and moves straight to the order summary.
 */
class QuickOrderClickListener implements View.OnClickListener {
    final EditText city;
    final EditText comment;
    final EditText company;
    final Spinner deliveryType;
    final EditText email;
    final EditText firstName;
    final EditText housenumber;
    final EditText lastName;
    final Spinner paymentType;
    final EditText phone;
    final EditText postcode;
    final EditText street;
    final OrderDetailsScreen screen;

    QuickOrderClickListener(OrderDetailsScreen orderDetailsScreen, Spinner spinner, Spinner spinner2, EditText editText, EditText editText2, EditText editText3, EditText editText4, EditText editText5, EditText editText6, EditText editText7, EditText editText8, EditText editText9, EditText editText10) {
        this.screen = orderDetailsScreen;
        this.deliveryType = spinner;
        this.paymentType = spinner2;
        this.firstName = editText;
        this.lastName = editText2;
        this.street = editText3;
        this.housenumber = editText4;
        this.postcode = editText5;
        this.city = editText6;
        this.phone = editText7;
        this.comment = editText8;
        this.company = editText9;
        this.email = editText10;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int i;
        int i2;
        if (this.deliveryType.getSelectedItem() != null) {
            // Delivery type codes: 1 for deliver, 2 for pickup, -1 for none or unrecognised,
            // matched against the translated labels.
            i2 = this.deliveryType.getSelectedItem().toString().equalsIgnoreCase(OrderDetailsScreen.translate(this.screen, "ordering_button_deliver")) ? 1 : -1;
            if (this.deliveryType.getSelectedItem().toString().equalsIgnoreCase(OrderDetailsScreen.translate(this.screen, "ordering_button_pickup"))) {
                i = 2;
            } else {
                i = i2;
            }
        } else {
            i = -1;
        }
        if (this.paymentType.getSelectedItem() != null) {
            // Payment codes: 1 for cash, 2 for ideal, otherwise -1.
            i2 = this.paymentType.getSelectedItem().toString().equalsIgnoreCase(OrderDetailsScreen.translate(this.screen, "ordering_button_cash")) ? 1 : -1;
            if (this.paymentType.getSelectedItem().toString().equalsIgnoreCase(OrderDetailsScreen.translate(this.screen, "ordering_button_ideal"))) {
                i2 = 2;
            }
        } else {
            i2 = -1;
        }
        // The delivery code is passed before the payment code, the same order as in the validated
        // flow.
        OrderHolder.saveOrderDetails(this.screen.activity, this.firstName.getText().toString(), this.lastName.getText().toString(), this.street.getText().toString(), this.housenumber.getText().toString(), this.postcode.getText().toString(), this.city.getText().toString(), this.phone.getText().toString(), this.comment.getText().toString(), this.company.getText().toString(), this.email.getText().toString(), Cart.getInstance().orderTime.getTimeInMillis(), i, i2);
        Fragment fragment = this.screen;
        FragmentTransaction beginTransaction = fragment.getFragmentManager().beginTransaction();
        beginTransaction.setCustomAnimations(R.anim.fragment_fadein, R.anim.fragment_fadeout);
        // This screen is passed out of the transaction before the summary fragment is put into the
        // content frame, under the summary tag.
        beginTransaction.remove(fragment);
        beginTransaction.replace(R.id.activity_main_content_frame, new OrderSummaryFragment(), MainActivity.orderSummaryTag);
        beginTransaction.commit();
    }
}

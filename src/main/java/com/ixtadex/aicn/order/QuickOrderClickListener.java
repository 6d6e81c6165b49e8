/*
 * Saves the form as it stands, without validation or server checks, and moves to
 * OrderSummaryFragment. Spinner labels are matched case-insensitively against translated texts and
 * turned into codes. Deliver gives 1 and pickup 2; cash gives 1 and the ordering_button_ideal
 * label 2; any other label or no selection gives -1. The codes, the text of every field and the
 * cart's order time go to OrderHolder.saveOrderDetails.
 */
package com.ixtadex.aicn.order;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.FragmentTransaction;

import com.ixtadex.aicn.MainActivity;

import nl.recreatieapps.Molenwaard.R;

class QuickOrderClickListener implements View.OnClickListener {
    final EditText street;
    final EditText city;
    final EditText phone;
    final Spinner deliveryType;
    final EditText email;
    final EditText name;
    final EditText age;
    final EditText firstName;
    final Spinner paymentType;
    final EditText postcode;
    final EditText location;
    final EditText lastName;
    final OrderDetailsScreen screen;

    /**
     * Text fields arrive name first, the same order in which saveOrderDetails takes them.
     */
    QuickOrderClickListener(OrderDetailsScreen orderDetailsScreen, Spinner deliveryType, Spinner paymentType, EditText name, EditText firstName, EditText lastName, EditText age, EditText location, EditText street, EditText postcode, EditText city, EditText phone, EditText email) {
        this.screen = orderDetailsScreen;
        this.deliveryType = deliveryType;
        this.paymentType = paymentType;
        this.name = name;
        this.firstName = firstName;
        this.lastName = lastName;
        this.age = age;
        this.location = location;
        this.street = street;
        this.postcode = postcode;
        this.city = city;
        this.phone = phone;
        this.email = email;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int deliveryMethod;
        int paymentMethod;
        if (this.deliveryType.getSelectedItem() != null) {
            // paymentMethod holds the deliver result here only as a scratch value for
            // deliveryMethod, and it is overwritten in the payment branch before use. A label
            // matching deliver gives 1; a label matching neither deliver nor pickup gives -1.
            paymentMethod = this.deliveryType.getSelectedItem().toString().equalsIgnoreCase(OrderDetailsScreen.translate(this.screen, "ordering_button_deliver")) ? 1 : -1;
            if (this.deliveryType.getSelectedItem().toString().equalsIgnoreCase(OrderDetailsScreen.translate(this.screen, "ordering_button_pickup"))) {
                deliveryMethod = 2;
            } else {
                deliveryMethod = paymentMethod;
            }
        } else {
            deliveryMethod = -1;
        }
        if (this.paymentType.getSelectedItem() != null) {
            paymentMethod = this.paymentType.getSelectedItem().toString().equalsIgnoreCase(OrderDetailsScreen.translate(this.screen, "ordering_button_cash")) ? 1 : -1;
            if (this.paymentType.getSelectedItem().toString().equalsIgnoreCase(OrderDetailsScreen.translate(this.screen, "ordering_button_ideal"))) {
                paymentMethod = 2;
            }
        } else {
            paymentMethod = -1;
        }
        // The order time is saved as epoch milliseconds taken from the cart's shared orderTime.
        OrderHolder.saveOrderDetails(this.screen.activity, this.name.getText().toString(), this.firstName.getText().toString(), this.lastName.getText().toString(), this.age.getText().toString(), this.location.getText().toString(), this.street.getText().toString(), this.postcode.getText().toString(), this.city.getText().toString(), this.phone.getText().toString(), this.email.getText().toString(), Cart.getInstance().orderTime.getTimeInMillis(), deliveryMethod, paymentMethod);
        // The details screen is removed and replaced in the content frame by the summary, under
        // MainActivity.orderSummaryTag.
        FragmentTransaction transaction = this.screen.getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fragment_fadein, R.anim.fragment_fadeout);
        transaction.remove(this.screen);
        transaction.replace(R.id.activity_main_content_frame, new OrderSummaryFragment(), MainActivity.orderSummaryTag);
        transaction.commit();
    }
}

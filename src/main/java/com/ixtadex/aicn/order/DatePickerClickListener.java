package com.ixtadex.aicn.order;

import android.app.DatePickerDialog;
import android.view.View;

/**
 * Opens a date picker preset to the cart's current order date.
 */
class DatePickerClickListener implements View.OnClickListener {
    final OrderDetailsScreen screen;


    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        new DatePickerDialog(this.screen.activity, this.screen.dateListener, Cart.getInstance().orderTime.get(1), Cart.getInstance().orderTime.get(2), Cart.getInstance().orderTime.get(5)).show();
    }

    DatePickerClickListener(OrderDetailsScreen orderDetailsScreen) {
        this.screen = orderDetailsScreen;
    }
}

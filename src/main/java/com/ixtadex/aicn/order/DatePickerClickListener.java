/*
 * Opens a date dialog preset to the cart's current order date and hands the pick to the screen's
 * dateListener; Calendar months are zero-based, as the dialog expects, so they pass through
 * unchanged.
 */
package com.ixtadex.aicn.order;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

class DatePickerClickListener implements View.OnClickListener {
    final OrderDetailsScreen screen;


    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        new DatePickerDialog(this.screen.activity, this.screen.dateListener, Cart.getInstance().orderTime.get(Calendar.YEAR), Cart.getInstance().orderTime.get(Calendar.MONTH), Cart.getInstance().orderTime.get(Calendar.DAY_OF_MONTH)).show();
    }

    DatePickerClickListener(OrderDetailsScreen orderDetailsScreen) {
        this.screen = orderDetailsScreen;
    }
}

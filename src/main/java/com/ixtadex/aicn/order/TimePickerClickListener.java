/*
 * Opens a 24-hour time dialog preset to the hour and minute of the cart's order time and hands the
 * pick to the screen's timeListener.
 */
package com.ixtadex.aicn.order;

import android.app.TimePickerDialog;
import android.view.View;

import java.util.Calendar;

class TimePickerClickListener implements View.OnClickListener {
    final OrderDetailsScreen screen;

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        new TimePickerDialog(this.screen.activity, this.screen.timeListener, Cart.getInstance().orderTime.get(Calendar.HOUR_OF_DAY), Cart.getInstance().orderTime.get(Calendar.MINUTE), true).show();
    }

    TimePickerClickListener(OrderDetailsScreen orderDetailsScreen) {
        this.screen = orderDetailsScreen;
    }
}

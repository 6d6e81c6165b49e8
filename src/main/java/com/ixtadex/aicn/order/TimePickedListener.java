/*
 * Writes a picked hour and minute into the cart's orderTime, then keeps them only when they fall
 * strictly between the current shop's opening and closing times for that date's weekday. The
 * bounds are built from the shop's stored values through TimeHelpers.toCalendar and moved onto the
 * order's date. A zero value opens its bound to the start or end of the day. An accepted time is
 * shown as HH:mm; otherwise a toast says the time is not available and the field is cleared, while
 * orderTime keeps the picked time.
 */
package com.ixtadex.aicn.order;

import android.app.TimePickerDialog;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import com.facebook.util.TimeHelpers;
import com.ixtadex.aicn.Classes.AppPreferences;
import com.ixtadex.aicn.common.DataRepository;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import nl.recreatieapps.Molenwaard.R;

class TimePickedListener implements TimePickerDialog.OnTimeSetListener {
    final EditText timeText;
    final OrderDetailsScreen screen;

    @Override // android.app.TimePickerDialog.OnTimeSetListener
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        Cart.getInstance().orderTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
        Cart.getInstance().orderTime.set(Calendar.MINUTE, minute);
        // Sunday is 0 and Saturday 6, which matches the index order of both halves of the array
        // below.
        int weekday = Cart.getInstance().orderTime.get(Calendar.DAY_OF_WEEK) - 1;
        OrderInfo shop = DataRepository.getShop(this.screen.activity, AppPreferences.getCurrentShop(this.screen.activity));
        boolean hasShop = true;
        if (shop == null) {
            hasShop = false;
        }
        // The first seven entries are opening times and the next seven closing times, both Sunday
        // first, so index plus 7 gives the matching close. Without a stored shop all are zero,
        // open all day.
        int[] openingTimes = hasShop ? new int[]{shop.sundayFrom, shop.mondayFrom, shop.tuesdayFrom, shop.wednesdayFrom, shop.thursdayFrom, shop.fridayFrom, shop.saturdayFrom, shop.sundayTo, shop.mondayTo, shop.tuesdayTo, shop.wednesdayTo, shop.thursdayTo, shop.fridayTo, shop.saturdayTo} : new int[14];
        Calendar opensAt = TimeHelpers.toCalendar(openingTimes[weekday]);
        Calendar closesAt = TimeHelpers.toCalendar(openingTimes[weekday + 7]);
        // Only the time of day from the conversion counts; the date is replaced with the order's
        // so the bounds compare on the same day.
        opensAt.set(Calendar.YEAR, Cart.getInstance().orderTime.get(Calendar.YEAR));
        opensAt.set(Calendar.MONTH, Cart.getInstance().orderTime.get(Calendar.MONTH));
        opensAt.set(Calendar.DAY_OF_MONTH, Cart.getInstance().orderTime.get(Calendar.DAY_OF_MONTH));
        closesAt.set(Calendar.YEAR, Cart.getInstance().orderTime.get(Calendar.YEAR));
        closesAt.set(Calendar.MONTH, Cart.getInstance().orderTime.get(Calendar.MONTH));
        closesAt.set(Calendar.DAY_OF_MONTH, Cart.getInstance().orderTime.get(Calendar.DAY_OF_MONTH));
        if (openingTimes[weekday] == 0) {
            opensAt.set(Calendar.HOUR_OF_DAY, 0);
            opensAt.set(Calendar.MINUTE, 0);
            opensAt.set(Calendar.SECOND, 0);
            opensAt.set(Calendar.MILLISECOND, 0);
        }
        // A zero closing value stretches the window to the last millisecond of the day.
        if (openingTimes[weekday + 7] == 0) {
            closesAt.set(Calendar.HOUR_OF_DAY, 23);
            closesAt.set(Calendar.MINUTE, 59);
            closesAt.set(Calendar.SECOND, 59);
            closesAt.set(Calendar.MILLISECOND, 999);
        }
        // after and before are strict, so a time exactly equal to either bound is refused.
        if (Cart.getInstance().orderTime.after(opensAt) && Cart.getInstance().orderTime.before(closesAt)) {
            this.timeText.setText(new SimpleDateFormat("HH:mm").format(Cart.getInstance().orderTime.getTime()));
            return;
        }
        Toast.makeText(this.screen.activity, this.screen.getResources().getString(R.string.order_details_time_notavailable), Toast.LENGTH_SHORT).show();
        this.timeText.setText("");
    }

    TimePickedListener(OrderDetailsScreen orderDetailsScreen, EditText timeInput) {
        this.screen = orderDetailsScreen;
        this.timeText = timeInput;
    }
}

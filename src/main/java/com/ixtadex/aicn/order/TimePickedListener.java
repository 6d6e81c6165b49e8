package com.ixtadex.aicn.order;

import android.app.TimePickerDialog;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import com.facebook.util.FormChecks;
import com.ixtadex.aicn.Classes.AppPreferences;
import com.ixtadex.aicn.common.DataRepository;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import nl.recreatieapps.Molenwaard.R;

/**
 * Accepts a picked time only when it falls strictly between the shop's open and close time for
 * that weekday.
 */
class TimePickedListener implements TimePickerDialog.OnTimeSetListener {
    final EditText timeText;
    final OrderDetailsScreen screen;

    @Override // android.app.TimePickerDialog.OnTimeSetListener
    public void onTimeSet(TimePicker timePicker, int i, int i2) {
        Cart.getInstance().orderTime.set(11, i);
        Cart.getInstance().orderTime.set(12, i2);
        int i3 = Cart.getInstance().orderTime.get(7) - 1;
        OrderInfo shop = DataRepository.getShop(this.screen.activity, AppPreferences.getCurrentShop(this.screen.activity));
        boolean z = true;
        if (shop == null) {
            z = false;
        }
        // The first seven entries are opening times and the next seven closing times, both Sunday
        // first, so index plus 7 gives the matching close. Without a stored shop all are zero,
        // open all day.
        int[] iArr = z ? new int[]{shop.sundayFrom, shop.mondayFrom, shop.tuesdayFrom, shop.wednesdayFrom, shop.thursdayFrom, shop.fridayFrom, shop.saturdayFrom, shop.sundayTo, shop.mondayTo, shop.tuesdayTo, shop.wednesdayTo, shop.thursdayTo, shop.fridayTo, shop.saturdayTo} : new int[14];
        Calendar calendar = FormChecks.toCalendar(iArr[i3]);
        Calendar calendar2 = FormChecks.toCalendar(iArr[i3 + 7]);
        calendar.set(1, Cart.getInstance().orderTime.get(1));
        calendar.set(2, Cart.getInstance().orderTime.get(2));
        calendar.set(5, Cart.getInstance().orderTime.get(5));
        calendar2.set(1, Cart.getInstance().orderTime.get(1));
        calendar2.set(2, Cart.getInstance().orderTime.get(2));
        calendar2.set(5, Cart.getInstance().orderTime.get(5));
        // An opening time of zero means open from midnight; a closing time of zero means open
        // until 23:59:59.999.
        if (iArr[i3] == 0) {
            calendar.set(11, 0);
            calendar.set(12, 0);
            calendar.set(13, 0);
            calendar.set(14, 0);
        }
        if (iArr[i3 + 7] == 0) {
            calendar2.set(11, 23);
            calendar2.set(12, 59);
            calendar2.set(13, 59);
            calendar2.set(14, 999);
        }
        // The bounds are exclusive, so a time exactly at opening or closing is refused.
        if (Cart.getInstance().orderTime.after(calendar) && Cart.getInstance().orderTime.before(calendar2)) {
            this.timeText.setText(new SimpleDateFormat("HH:mm").format(Cart.getInstance().orderTime.getTime()));
            return;
        }
        Toast.makeText(this.screen.activity, this.screen.getResources().getString(R.string.order_details_time_notavailable), 0).show();
        this.timeText.setText("");
    }

    TimePickedListener(OrderDetailsScreen orderDetailsScreen, EditText editText) {
        this.screen = orderDetailsScreen;
        this.timeText = editText;
    }
}

package com.ixtadex.aicn.order;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.ixtadex.aicn.Classes.AppPreferences;
import com.ixtadex.aicn.common.DataRepository;
import com.ixtadex.aicn.network.ApiClient;

import shared.util.text.form.FormFieldUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Validates a picked date against today and the shop's open weekdays, then stores it or resets the
 * order time.
 */
class DatePickedListener implements DatePickerDialog.OnDateSetListener {
    final EditText dateText;
    final EditText timeText;
    final OrderInfo useShopInfo;
    final OrderDetailsScreen screen;

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
        // Fields 1, 2 and 5 are year, month (0-based, as the picker delivers it) and day of month.
        Cart.getInstance().orderTime.set(1, i);
        Cart.getInstance().orderTime.set(2, i2);
        Cart.getInstance().orderTime.set(5, i3);
        Calendar instance = Calendar.getInstance();
        ApiClient.logDebug(FormFieldUtils.builderOf("Currentime Before: ").append(instance.toString()).toString());
        // The reference instance is now's date with the order's hour and minute and zeroed
        // seconds, so a picked day before today compares as earlier.
        instance.set(11, Cart.getInstance().orderTime.get(11));
        instance.set(12, Cart.getInstance().orderTime.get(12));
        instance.set(13, 0);
        instance.set(14, 0);
        instance.toString();
        // DAY_OF_WEEK runs 1 for Sunday to 7 for Saturday, so minus one indexes the Sunday-first
        // array below.
        int i4 = Cart.getInstance().orderTime.get(7) - 1;
        OrderInfo shop = DataRepository.getShop(this.screen.activity, AppPreferences.getCurrentShop(this.screen.activity));
        boolean z = true;
                if (shop == null) {
                    z = false;
                }
                boolean[] zArr = z ? new boolean[]{shop.canOrderSunday, shop.canOrderMonday, shop.canOrderTuesday, shop.canOrderWednesday, shop.canOrderThursday, shop.canOrderFriday, shop.canOrderSaturday} : null;
                int compareTo = Cart.getInstance().orderTime.compareTo(instance);
                Cart.getInstance().orderTime.toString();
                instance.toString();
                // A past date or a closed weekday clears the date field and resets the order time
                // to now; with time slots the times are reloaded for now. Without a stored shop no
                // weekday is closed.
                if (compareTo < 0) {
                    Toast.makeText(this.screen.activity, OrderDetailsScreen.translate(this.screen, "ordering_alert_pastdate_body"), 0).show();
                    Cart.getInstance().orderTime = Calendar.getInstance();
                    this.dateText.setText("");
                    if (!this.useShopInfo.isCafetaria) {
                        this.timeText.setText("");
                        return;
                    } else {
                        this.screen.loadTimeSlots(this.useShopInfo.id, Cart.getInstance().orderTime.getTimeInMillis(), true, this.useShopInfo.minimalMinutesBefore);
                        return;
                    }
                } else if (zArr != null && !zArr[i4]) {
                    Toast.makeText(this.screen.activity, OrderDetailsScreen.translate(this.screen, "ordering_alert_date_body"), 0).show();
                    Cart.getInstance().orderTime = Calendar.getInstance();
                    this.dateText.setText("");
                    if (!this.useShopInfo.isCafetaria) {
                        this.timeText.setText("");
                        return;
                    } else {
                        this.screen.loadTimeSlots(this.useShopInfo.id, Cart.getInstance().orderTime.getTimeInMillis(), true, this.useShopInfo.minimalMinutesBefore);
                        return;
                    }
                } else {
                    this.dateText.setText(new SimpleDateFormat("dd-MM-yyyy").format(Cart.getInstance().orderTime.getTime()));
                    if (this.useShopInfo.isCafetaria) {
                        // Slots are filtered by lead time only when the picked day, month and year
                        // match today.
                        this.screen.loadTimeSlots(this.useShopInfo.id, Cart.getInstance().orderTime.getTimeInMillis(), instance.get(5) == Cart.getInstance().orderTime.get(5) && instance.get(2) == Cart.getInstance().orderTime.get(2) && instance.get(1) == Cart.getInstance().orderTime.get(1), this.useShopInfo.minimalMinutesBefore);
                    } else {
                        this.timeText.setText("");
                    }
                }
            }

    DatePickedListener(OrderDetailsScreen orderDetailsScreen, EditText editText, OrderInfo orderInfo, EditText editText2) {
        this.screen = orderDetailsScreen;
        this.dateText = editText;
        this.useShopInfo = orderInfo;
        this.timeText = editText2;
    }
}

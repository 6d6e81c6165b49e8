/*
 * Applies a date picked in the dialog to the cart's shared orderTime and then accepts or rejects
 * it. A date before today, or on a weekday the current shop does not take orders, resets orderTime
 * to now and clears the date field; an accepted date is shown as dd-MM-yyyy. Cafetaria shops then
 * reload the time slots through loadTimeSlots. Other shops clear the time field so the time picker
 * checks a time again against the new date.
 */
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

class DatePickedListener implements DatePickerDialog.OnDateSetListener {
    final EditText dateText;
    final EditText timeText;
    final OrderInfo useShopInfo;
    final OrderDetailsScreen screen;

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        Cart.getInstance().orderTime.set(Calendar.YEAR, year);
        Cart.getInstance().orderTime.set(Calendar.MONTH, month);
        Cart.getInstance().orderTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        Calendar now = Calendar.getInstance();
        ApiClient.logDebug(FormFieldUtils.builderOf("Currentime Before: ").append(now.toString()).toString());
        // now keeps today's date but takes the order's hour and minute with seconds zeroed, so the
        // comparison below is decided by the date alone. Picking today compares equal or later
        // whatever the time, while yesterday compares below zero.
        now.set(Calendar.HOUR_OF_DAY, Cart.getInstance().orderTime.get(Calendar.HOUR_OF_DAY));
        now.set(Calendar.MINUTE, Cart.getInstance().orderTime.get(Calendar.MINUTE));
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes the
        // Sunday-first array below; a Monday gives 1, which selects canOrderMonday.
        int weekday = Cart.getInstance().orderTime.get(Calendar.DAY_OF_WEEK) - 1;
        // Weekday rules come from the shop stored as current in preferences, a lookup separate
        // from useShopInfo.
        OrderInfo shop = DataRepository.getShop(this.screen.activity, AppPreferences.getCurrentShop(this.screen.activity));
        boolean hasShop = true;
                if (shop == null) {
                    hasShop = false;
                }
                boolean[] orderDays = hasShop ? new boolean[]{shop.canOrderSunday, shop.canOrderMonday, shop.canOrderTuesday, shop.canOrderWednesday, shop.canOrderThursday, shop.canOrderFriday, shop.canOrderSaturday} : null;
                int comparison = Cart.getInstance().orderTime.compareTo(now);
                // A past date or a closed weekday clears the date field and resets the order time
                // to now; with time slots the times are reloaded for now. Without a stored shop no
                // weekday is closed.
                if (comparison < 0) {
                    Toast.makeText(this.screen.activity, OrderDetailsScreen.translate(this.screen, "ordering_alert_pastdate_body"), Toast.LENGTH_SHORT).show();
                    Cart.getInstance().orderTime = Calendar.getInstance();
                    this.dateText.setText("");
                    if (!this.useShopInfo.isCafetaria) {
                        this.timeText.setText("");
                        return;
                    } else {
                        // orderTime is now at this point, so the future filter is requested to
                        // drop slots within the lead time.
                        this.screen.loadTimeSlots(this.useShopInfo.id, Cart.getInstance().orderTime.getTimeInMillis(), true, this.useShopInfo.minimalMinutesBefore);
                        return;
                    }
                } else if (orderDays != null && !orderDays[weekday]) {
                    Toast.makeText(this.screen.activity, OrderDetailsScreen.translate(this.screen, "ordering_alert_date_body"), Toast.LENGTH_SHORT).show();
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
                    // Only an accepted date reaches the field; rejected ones leave it empty, which
                    // ValidatedOrderClickListener treats as a missing field.
                    this.dateText.setText(new SimpleDateFormat("dd-MM-yyyy").format(Cart.getInstance().orderTime.getTime()));
                    if (this.useShopInfo.isCafetaria) {
                        // Slots are filtered by lead time only when the picked day, month and year
                        // match today.
                        this.screen.loadTimeSlots(this.useShopInfo.id, Cart.getInstance().orderTime.getTimeInMillis(), now.get(Calendar.DAY_OF_MONTH) == Cart.getInstance().orderTime.get(Calendar.DAY_OF_MONTH) && now.get(Calendar.MONTH) == Cart.getInstance().orderTime.get(Calendar.MONTH) && now.get(Calendar.YEAR) == Cart.getInstance().orderTime.get(Calendar.YEAR), this.useShopInfo.minimalMinutesBefore);
                    } else {
                        this.timeText.setText("");
                    }
                }
            }

    DatePickedListener(OrderDetailsScreen orderDetailsScreen, EditText dateInput, OrderInfo shopInfo, EditText timeInput) {
        this.screen = orderDetailsScreen;
        this.dateText = dateInput;
        this.useShopInfo = shopInfo;
        this.timeText = timeInput;
    }
}

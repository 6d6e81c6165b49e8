/*
 * Handles the GetOrderTimes reply. It reads the "ordertimes" array of HH:mm strings, appends the
 * usable ones to the screen's timeSlots list and binds that list to the time spinner through a new
 * ArrayAdapter. When checkFuture is set, each slot must fall strictly after now plus leadMinutes
 * on today's date; otherwise every non-empty entry is kept. A missing or empty array only shows a
 * toast, and any exception while reading or parsing shows a general error alert instead of binding
 * the spinner. DatePickedListener asks for the future check, through loadTimeSlots, when the
 * picked day is today or the date was reset.
 */
package com.ixtadex.aicn.order;

import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.ixtadex.aicn.Classes.DialogUtils;
import com.ixtadex.aicn.common.DataRepository;
import com.ixtadex.aicn.network.ServiceCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import nl.recreatieapps.Molenwaard.R;

import org.json.JSONArray;
import org.json.JSONObject;

class AvailableTimesCallback implements ServiceCallback {
    final boolean checkFuture;
    final int leadMinutes;
    final OrderDetailsScreen screen;

    @Override // com.ixtadex.aicn.network.ServiceCallback
    public void onEmpty() {
        DialogUtils.showAlert(this.screen.activity, this.screen.getResources().getString(R.string.alert_error_general_title), "Webservice error");
    }

    @Override // com.ixtadex.aicn.network.ServiceCallback
    public void onError(String method, String message) {
        DialogUtils.showAlert(this.screen.activity, DataRepository.getTranslation(this.screen.activity, "global_sorry"), DataRepository.getTranslation(this.screen.activity, message));
    }

    @Override // com.ixtadex.aicn.network.ServiceCallback
    public void onSuccess(String method, JSONObject response) {
        if (method.equalsIgnoreCase("GetOrderTimes")) {
            try {
                // optJSONArray gives null rather than throwing when the key is missing or not an
                // array, and the check below turns that into the no-times toast.
                JSONArray orderTimes = response.optJSONArray("ordertimes");
                if (orderTimes == null || orderTimes.length() <= 0) {
                    Toast.makeText(this.screen.activity, OrderDetailsScreen.translate(this.screen, "ordering_alert_body_no_available_times"), Toast.LENGTH_SHORT).show();
                    return;
                }
                Calendar slotTime = Calendar.getInstance();
                Calendar earliestTime = Calendar.getInstance();
                Calendar today = Calendar.getInstance();
                // earliestTime is now plus the lead time; for example, 11:50 with leadMinutes 30
                // gives 12:20.
                earliestTime.add(Calendar.MINUTE, this.leadMinutes);
                earliestTime.setTime(earliestTime.getTime());
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                for (int i = 0; i < orderTimes.length(); i++) {
                    String time = orderTimes.optString(i);
                    // optString yields an empty string for a missing entry, so blank entries are
                    // skipped rather than listed.
                    if (time != null && time.length() > 0) {
                        ArrayList list;
                        if (this.checkFuture) {
                            // Only offer slots after now plus the lead time
                            int hour = earliestTime.get(Calendar.HOUR_OF_DAY);
                            int minute = earliestTime.get(Calendar.MINUTE);
                            if (minute > 59) {
                                hour++;
                                minute -= 60;
                            }
                            if (hour > 23) {
                                hour = 0;
                            }
                            // Rebuilding earliestTime from its HH:mm text drops seconds and
                            // milliseconds, so it sits on the same minute grid as the slots; the
                            // parse yields a 1970 date, which the three sets below replace with
                            // today's.
                            earliestTime.setTime(format.parse(String.format("%02d:%02d", hour, minute)));
                            earliestTime.set(Calendar.YEAR, today.get(Calendar.YEAR));
                            earliestTime.set(Calendar.MONTH, today.get(Calendar.MONTH));
                            earliestTime.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH));
                            // Each slot gets the same treatment: it is parsed as HH:mm and moved
                            // onto today's date, so only the time of day is compared. A slot that
                            // is not in HH:mm form throws and ends in the catch.
                            slotTime.setTime(format.parse(time));
                            slotTime.set(Calendar.YEAR, today.get(Calendar.YEAR));
                            slotTime.set(Calendar.MONTH, today.get(Calendar.MONTH));
                            slotTime.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH));
                            // The slot must be strictly later: with earliest 12:20, "12:15" and
                            // "12:20" are skipped and "12:30" is added.
                            if (slotTime.getTimeInMillis() <= earliestTime.getTimeInMillis()) {
                                continue;
                            }
                            list = this.screen.timeSlots;
                        } else {
                            list = this.screen.timeSlots;
                        }
                        list.add(time);
                    }
                }
                // The adapter wraps the screen's own timeSlots list, which this callback only
                // appends to.
                ArrayAdapter adapter = new ArrayAdapter<>(this.screen.activity, android.R.layout.simple_spinner_item, this.screen.timeSlots);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                this.screen.timeSpinner.setAdapter(adapter);
            } catch (Exception e) {
                DialogUtils.showAlert(this.screen.activity, this.screen.activity.getString(R.string.alert_error_general_title), "Webservice error");
            }
        }
    }

     AvailableTimesCallback(OrderDetailsScreen orderDetailsScreen, int leadMinutes, boolean checkFuture) {
        this.screen = orderDetailsScreen;
        this.leadMinutes = leadMinutes;
        this.checkFuture = checkFuture;
    }
}

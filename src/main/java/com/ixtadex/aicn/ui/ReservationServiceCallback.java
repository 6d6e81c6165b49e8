/*
 * Handles web service replies for a batch of event reservations by counting successful replies for
 * the reservation method until one has arrived for each guest. Only then does it hide loading,
 * dismiss the popup and show the signup success message. An error or an empty reply hides loading
 * and shows an alert straight away, whatever the count.
 */
package com.ixtadex.aicn.ui;

import android.widget.PopupWindow;

import nl.recreatieapps.Molenwaard.R;

import org.json.JSONObject;

import com.ixtadex.aicn.Classes.DialogUtils;
import com.ixtadex.aicn.Classes.Reservation;
import com.ixtadex.aicn.network.ApiClient;
import com.ixtadex.aicn.network.ServiceCallback;

class ReservationServiceCallback implements ServiceCallback {

    final EventDatesFragment fragment;
    final Reservation[] reservations;
    final PopupWindow popupWindow;
    final String[] details;
    /**
     * currentIndex counts replies starting at 1, so on each success it equals the number of
     * successes including the current one. totalCount is the number of guests.
     */
    int currentIndex;int totalCount;

    ReservationServiceCallback(EventDatesFragment fragment, Reservation[] guests, PopupWindow popupWindow, String[] slotValues) {
        this.fragment = fragment;
        reservations = guests;
        this.popupWindow = popupWindow;
        details = slotValues;
        currentIndex = 1;
        totalCount = reservations.length;
    }

    // response functions
    @Override
    public void onEmpty() {
        fragment.hideLoading(null);
        // small webservice error alert
        DialogUtils.showAlert(fragment.activity,
            fragment.getResources().getString(R
            .string.alert_error_general_title),
            "Webservice error"
        );
    }

    @Override
    public void onSuccess(String method, JSONObject response) {
        // Replies for any other method are ignored and do not advance the count.
        if (method.equals(ApiClient.makeEventReservationMethod)) {

            // With 3 guests, the first two successes raise currentIndex to 2 and then 3, and the
            // third success finds 3 == 3 and finishes. With 0 guests the values never match.
            if (currentIndex == totalCount) {
                // success
                fragment.hideLoading(null);
                popupWindow.dismiss();
                // details must have at least six entries, since indexes 3 to 5 are passed here.
                // currentIndex equals the guest count at this point.
                EventDatesFragment.showSignupSuccess(fragment, details[3], details[4], details[5], currentIndex);
            }else{
                currentIndex += 1;
            }
        }
    }

    @Override
    public void onError(String method, String errorType) {
        fragment.hideLoading(null);
        // Only this one error code is translated. Any other errorType string is shown exactly as
        // received.
        if (errorType.equalsIgnoreCase("events_alert_body_nospotsleft")) {
            errorType = EventDatesFragment.translate(fragment, "events_alert_body_nospotsleft");
        }
        DialogUtils.showAlert(fragment.activity,
            EventDatesFragment.translate(fragment, "global_error"),
            errorType
        );
    }
}

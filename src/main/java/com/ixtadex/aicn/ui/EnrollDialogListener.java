/*
 * Keeps the fragment, container and slot values from when the dialog was built, so the button can
 * later open the reservation popup with them. Which button fired is not checked.
 */
package com.ixtadex.aicn.ui;

import android.content.DialogInterface;
import android.view.ViewGroup;

/**
 * The slot dialog's Enroll button: opens the reservation popup for the slot.
 */
class EnrollDialogListener implements DialogInterface.OnClickListener {
    final EventDatesFragment fragment;
    final ViewGroup container;
    final String[] values;

    EnrollDialogListener(EventDatesFragment fragment, ViewGroup container, String[] values) {
        this.fragment = fragment;
        this.container = container;
        this.values = values;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.showReservationPopup(container, values);
    }
}

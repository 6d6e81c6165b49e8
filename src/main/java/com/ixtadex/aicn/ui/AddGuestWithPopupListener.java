package com.ixtadex.aicn.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.util.ArrayList;

import com.ixtadex.aicn.Classes.Reservation;

import shared.util.text.form.FormFieldUtils;

/**
 * Like AddGuestClickListener, but after adding the guest it submits every collected guest at once.
 */
class AddGuestWithPopupListener implements View.OnClickListener {
    final EventDatesFragment fragment;
    final int[] fieldFEnabled;
    final EditText nameField;
    final EditText surnameField;
    final EditText ageField;
    final EditText phoneField;
    final EditText emailField;
    final EditText addressField;
    final EditText cityField;
    final EditText postcodeField;
    final EditText countryField;
    final EditText notesField;
    final String[] sel;
    final EditText extraField;
    final ArrayList guestList;
    final PopupWindow popupWindow;

    AddGuestWithPopupListener(EventDatesFragment fragment, int[] fieldFEnabled, EditText nameField,
            EditText surnameField, EditText ageField, EditText phoneField, EditText emailField, EditText addressField,
            EditText cityField, EditText postcodeField, EditText countryField, EditText notesField, String[] sel,
            EditText extraField, ArrayList guestList, PopupWindow popupWindow) {
        this.fragment = fragment;
        this.fieldFEnabled = fieldFEnabled;
        this.nameField = nameField;
        this.surnameField = surnameField;
        this.ageField = ageField;
        this.phoneField = phoneField;
        this.emailField = emailField;
        this.addressField = addressField;
        this.cityField = cityField;
        this.postcodeField = postcodeField;
        this.countryField = countryField;
        this.notesField = notesField;
        this.sel = sel;
        this.extraField = extraField;
        this.guestList = guestList;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        fragment.hideKeyboard(v);
        // check for validation of all fields
        if ((com.facebook.V0.ViewHelpers.contains(fieldFEnabled, 1) && !FormFieldUtils.hasText(nameField)) ||
                (com.facebook.V0.ViewHelpers.contains(fieldFEnabled, 2) && !FormFieldUtils.hasText(surnameField)) ||
                (com.facebook.V0.ViewHelpers.contains(fieldFEnabled, 3) && !FormFieldUtils.hasText(ageField)) ||
                (com.facebook.V0.ViewHelpers.contains(fieldFEnabled, 4) && !FormFieldUtils.hasText(phoneField)) ||
                (com.facebook.V0.ViewHelpers.contains(fieldFEnabled, 5) && !FormFieldUtils.hasText(emailField)) ||
                (com.facebook.V0.ViewHelpers.contains(fieldFEnabled, 6) && !FormFieldUtils.hasText(addressField)) ||
                (com.facebook.V0.ViewHelpers.contains(fieldFEnabled, 7) && !FormFieldUtils.hasText(cityField)) ||
                (com.facebook.V0.ViewHelpers.contains(fieldFEnabled, 8) && !FormFieldUtils.hasText(postcodeField)) ||
                (com.facebook.V0.ViewHelpers.contains(fieldFEnabled, 9) && !FormFieldUtils.hasText(countryField)) ||
                (com.facebook.V0.ViewHelpers.contains(fieldFEnabled, 10) && !FormFieldUtils.hasText(notesField)))
        {
            Toast.makeText(fragment.activity, EventDatesFragment.translate(fragment, "global_alert_allfields"), Toast.LENGTH_SHORT).show();
        }else if(com.facebook.V0.ViewHelpers.contains(fieldFEnabled, 5) && !com.facebook.V0.ViewHelpers.isValidEmail(emailField.getText().toString())){
            Toast.makeText(fragment.activity, EventDatesFragment.translate(fragment, "global_alert_email"), Toast.LENGTH_SHORT).show();
        }else{
            // make Reservation of this data
            Reservation r = new Reservation(fragment.activity);
            r.eventid = Integer.parseInt(sel[0]);
            r.startDate = Integer.parseInt(sel[1]);
            r.startTime = Integer.parseInt(sel[2]);
            r.firstName = FormFieldUtils.getText(nameField);
            r.surName = FormFieldUtils.getText(surnameField);
            r.address = FormFieldUtils.getText(addressField);
            String le = FormFieldUtils.getText(ageField);
            // An empty age becomes 0. Non-numeric text throws.
            r.age = le.length() == 0 ? 0 : Integer.parseInt(le);
            r.city = FormFieldUtils.getText(cityField);
            r.postcode = FormFieldUtils.getText(postcodeField);
            r.country = FormFieldUtils.getText(countryField);
            r.notes = FormFieldUtils.getText(notesField);
            r.extra = FormFieldUtils.getText(extraField);
            r.phone = FormFieldUtils.getText(phoneField);
            r.email = FormFieldUtils.getText(emailField);
            guestList.add(r);
            // Copies the whole guest list, including guests added earlier, into an array for the
            // request.
            Reservation[] guests = new Reservation[guestList.size()];
            for (int i = 0; i < guestList.size(); i++) {
                guests[i] = (Reservation) guestList.get(i);
            }
            // The notes text becomes the reservation name when present. Otherwise "first surname"
            // is used.
            String reservationName = r.notes.isEmpty() ? r.firstName + " " + r.surName : r.notes;
            EventDatesFragment.fetchAvailability(fragment, sel, reservationName, guests, popupWindow);
        }
    }
}

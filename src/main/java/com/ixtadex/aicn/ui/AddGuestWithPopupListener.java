/*
 * Checks the guest form with the same rules as AddGuestClickListener, then adds the entered guest
 * to the shared list and submits the whole list at once through
 * EventDatesFragment.sendReservations. The popup window holding the form is passed along with the
 * list. A field is required only if its number from 1 to 10 is in shownFieldIds, and the email
 * format is rejected only when field 5 is shown. Unlike the plain add listener, this one leaves
 * the form fields as they are.
 */
package com.ixtadex.aicn.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.util.ArrayList;

import com.ixtadex.aicn.Classes.Reservation;

import shared.util.text.form.FormFieldUtils;

class AddGuestWithPopupListener implements View.OnClickListener {
    final EventDatesFragment fragment;
    /**
     * Holds the shown field numbers in this order: 1 first name, 2 last name, 3 age, 4 phone, 5
     * email, 6 place number, 7 address, 8 zipcode, 9 city, 10 name.
     */
    final int[] shownFieldIds;
    final EditText firstNameField;
    final EditText lastNameField;
    final EditText ageField;
    final EditText phoneField;
    final EditText emailField;
    final EditText placeNumberField;
    final EditText addressField;
    final EditText zipcodeField;
    final EditText cityField;
    final EditText nameField;
    /**
     * Index 0 is the event id, indexes 1 and 2 are the start date and start time, and the whole
     * array is forwarded to sendReservations.
     */
    final String[] slotValues;
    final EditText remarksField;
    /**
     * This list is raw-typed and shared with the caller. Any guests already in it are sent
     * together with the one entered now.
     */
    final ArrayList guestList;
    /**
     * This popup is handed to sendReservations together with the guests.
     */
    final PopupWindow popupWindow;

    AddGuestWithPopupListener(EventDatesFragment fragment, int[] shownFieldIds, EditText firstNameField,
            EditText lastNameField, EditText ageField, EditText phoneField, EditText emailField, EditText placeNumberField,
            EditText addressField, EditText zipcodeField, EditText cityField, EditText nameField, String[] slotValues,
            EditText remarksField, ArrayList guestList, PopupWindow popupWindow) {
        this.fragment = fragment;
        this.shownFieldIds = shownFieldIds;
        this.firstNameField = firstNameField;
        this.lastNameField = lastNameField;
        this.ageField = ageField;
        this.phoneField = phoneField;
        this.emailField = emailField;
        this.placeNumberField = placeNumberField;
        this.addressField = addressField;
        this.zipcodeField = zipcodeField;
        this.cityField = cityField;
        this.nameField = nameField;
        this.slotValues = slotValues;
        this.remarksField = remarksField;
        this.guestList = guestList;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        fragment.hideKeyboard(v);
        // check for validation of all fields
        if ((com.facebook.V0.ViewHelpers.contains(shownFieldIds, 1) && !FormFieldUtils.hasText(firstNameField)) ||
                (com.facebook.V0.ViewHelpers.contains(shownFieldIds, 2) && !FormFieldUtils.hasText(lastNameField)) ||
                (com.facebook.V0.ViewHelpers.contains(shownFieldIds, 3) && !FormFieldUtils.hasText(ageField)) ||
                (com.facebook.V0.ViewHelpers.contains(shownFieldIds, 4) && !FormFieldUtils.hasText(phoneField)) ||
                (com.facebook.V0.ViewHelpers.contains(shownFieldIds, 5) && !FormFieldUtils.hasText(emailField)) ||
                (com.facebook.V0.ViewHelpers.contains(shownFieldIds, 6) && !FormFieldUtils.hasText(placeNumberField)) ||
                (com.facebook.V0.ViewHelpers.contains(shownFieldIds, 7) && !FormFieldUtils.hasText(addressField)) ||
                (com.facebook.V0.ViewHelpers.contains(shownFieldIds, 8) && !FormFieldUtils.hasText(zipcodeField)) ||
                (com.facebook.V0.ViewHelpers.contains(shownFieldIds, 9) && !FormFieldUtils.hasText(cityField)) ||
                (com.facebook.V0.ViewHelpers.contains(shownFieldIds, 10) && !FormFieldUtils.hasText(nameField)))
        {
            // The first empty required field stops the chain. For example, with shownFieldIds {2,
            // 4}, an empty last name gives this toast regardless of the phone field.
            Toast.makeText(fragment.activity, EventDatesFragment.translate(fragment, "global_alert_allfields"), Toast.LENGTH_SHORT).show();
        }else if(com.facebook.V0.ViewHelpers.contains(shownFieldIds, 5) && !com.facebook.V0.ViewHelpers.isValidEmail(emailField.getText().toString())){
            Toast.makeText(fragment.activity, EventDatesFragment.translate(fragment, "global_alert_email"), Toast.LENGTH_SHORT).show();
        }else{
            // make Reservation of this data
            Reservation r = new Reservation(fragment.activity);
            // Integer.parseInt throws NumberFormatException if any of the first three slotValues
            // is not numeric, for example "".
            r.eventid = Integer.parseInt(slotValues[0]);
            r.startDate = Integer.parseInt(slotValues[1]);
            r.startTime = Integer.parseInt(slotValues[2]);
            r.firstName = FormFieldUtils.getText(firstNameField);
            r.surName = FormFieldUtils.getText(lastNameField);
            // As in the plain add listener, place number is stored as address, address as city,
            // zipcode as postcode, city as country, and the name field as notes.
            r.address = FormFieldUtils.getText(placeNumberField);
            String ageText = FormFieldUtils.getText(ageField);
            // An empty age is stored as 0. Non-numeric text makes parseInt throw, because
            // validation only checks that the field has text.
            r.age = ageText.length() == 0 ? 0 : Integer.parseInt(ageText);
            r.city = FormFieldUtils.getText(addressField);
            r.postcode = FormFieldUtils.getText(zipcodeField);
            r.country = FormFieldUtils.getText(cityField);
            r.notes = FormFieldUtils.getText(nameField);
            r.extra = FormFieldUtils.getText(remarksField);
            r.phone = FormFieldUtils.getText(phoneField);
            r.email = FormFieldUtils.getText(emailField);
            guestList.add(r);
            // Copies the list into a typed array in list order. With two earlier guests plus this
            // one, the array has length 3 and this guest is last. Each element is cast, so any
            // non-Reservation in the list throws ClassCastException.
            Reservation[] guests = new Reservation[guestList.size()];
            for (int i = 0; i < guestList.size(); i++) {
                guests[i] = (Reservation) guestList.get(i);
            }
            // The booking name is the notes value when it is non-empty, otherwise first and last
            // name joined by a space. For example, "Ann" and "Berg" give "Ann Berg".
            String reservationName = r.notes.isEmpty() ? r.firstName + " " + r.surName : r.notes;
            EventDatesFragment.sendReservations(fragment, slotValues, reservationName, guests, popupWindow);
        }
    }
}

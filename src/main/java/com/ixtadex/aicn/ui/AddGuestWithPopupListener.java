package com.ixtadex.aicn.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.util.ArrayList;

import com.ixtadex.aicn.Classes.Reservation;

/**
 * Like AddGuestClickListener, but after adding the guest it submits every collected guest at once.
 */
class AddGuestWithPopupListener implements View.OnClickListener {
    final EventBookingFragment fragment;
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

    AddGuestWithPopupListener(EventBookingFragment fragment, int[] fieldFEnabled, EditText nameField,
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
        if ((com.facebook.V0.a_2.b(fieldFEnabled, 1) && !c.a.a.a.a_2.j(nameField)) ||
                (com.facebook.V0.a_2.b(fieldFEnabled, 2) && !c.a.a.a.a_2.j(surnameField)) ||
                (com.facebook.V0.a_2.b(fieldFEnabled, 3) && !c.a.a.a.a_2.j(ageField)) ||
                (com.facebook.V0.a_2.b(fieldFEnabled, 4) && !c.a.a.a.a_2.j(phoneField)) ||
                (com.facebook.V0.a_2.b(fieldFEnabled, 5) && !c.a.a.a.a_2.j(emailField)) ||
                (com.facebook.V0.a_2.b(fieldFEnabled, 6) && !c.a.a.a.a_2.j(addressField)) ||
                (com.facebook.V0.a_2.b(fieldFEnabled, 7) && !c.a.a.a.a_2.j(cityField)) ||
                (com.facebook.V0.a_2.b(fieldFEnabled, 8) && !c.a.a.a.a_2.j(postcodeField)) ||
                (com.facebook.V0.a_2.b(fieldFEnabled, 9) && !c.a.a.a.a_2.j(countryField)) ||
                (com.facebook.V0.a_2.b(fieldFEnabled, 10) && !c.a.a.a.a_2.j(notesField)))
        {
            Toast.makeText(fragment.activity, EventBookingFragment.translate(fragment, "global_alert_allfields"), Toast.LENGTH_SHORT).show();
        }else if(com.facebook.V0.a_2.b(fieldFEnabled, 5) && !com.facebook.V0.a_2.A(emailField.getText().toString())){
            Toast.makeText(fragment.activity, EventBookingFragment.translate(fragment, "global_alert_email"), Toast.LENGTH_SHORT).show();
        }else{
            // make Reservation of this data
            Reservation r = new Reservation(fragment.activity);
            r.eventid = Integer.parseInt(sel[0]);
            r.startDate = Integer.parseInt(sel[1]);
            r.startTime = Integer.parseInt(sel[2]);
            r.firstName = c.a.a.a.a_2.m(nameField);
            r.surName = c.a.a.a.a_2.m(surnameField);
            r.address = c.a.a.a.a_2.m(addressField);
            String le = c.a.a.a.a_2.m(ageField);
            // An empty age becomes 0. Non-numeric text throws.
            r.age = le.length() == 0 ? 0 : Integer.parseInt(le);
            r.city = c.a.a.a.a_2.m(cityField);
            r.postcode = c.a.a.a.a_2.m(postcodeField);
            r.country = c.a.a.a.a_2.m(countryField);
            r.notes = c.a.a.a.a_2.m(notesField);
            r.extra = c.a.a.a.a_2.m(extraField);
            r.phone = c.a.a.a.a_2.m(phoneField);
            r.email = c.a.a.a.a_2.m(emailField);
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
            EventBookingFragment.fetchAvailability(fragment, sel, reservationName, guests, popupWindow);
        }
    }
}

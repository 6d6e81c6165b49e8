/*
 * Checks the complaint form and, when it passes, builds a ComplaintReport from the inputs and
 * hands it to the fragment to send. The checks run in order: a type must be chosen, every flagged
 * field and the complaint text must have text, and a flagged email must be valid. Each failed
 * check shows one translated toast and stops. The inputs are copied into report fields by the
 * fixed assignments below, which do not follow the input names.
 */
package com.ixtadex.aicn.ui;

import android.view.View;
import android.widget.EditText;

import com.facebook.V0.ViewHelpers;
import com.ixtadex.aicn.Classes.AppPreferences;
import com.ixtadex.aicn.Classes.ComplaintReport;
import com.ixtadex.aicn.network.ApiClient;

import shared.util.text.form.FormFieldUtils;

class ComplaintSubmitClick implements View.OnClickListener {
    final ComplaintsFragment owner;
    /**
     * Flag array passed to ViewHelpers.contains with field numbers 1 to 10, one per optional input in constructor
     * order.
     */
    final int[] requiredFlags;
    final EditText firstNameInput;
    final EditText lastNameInput;
    final EditText ageInput;
    final EditText phoneInput;
    final EditText emailInput;
    final EditText placeNumberInput;
    final EditText streetInput;
    final EditText postalCodeInput;
    final EditText cityInput;
    final EditText nameInput;
    final EditText complaintInput;

    ComplaintSubmitClick(ComplaintsFragment fragment, int[] flags, EditText txtFirstName, EditText txtLastName, EditText txtAge, EditText txtPhone, EditText txtEmail, EditText txtPlaceNumber, EditText txtStreet, EditText txtPostalCode, EditText txtCity, EditText txtName, EditText txtComplaint) {
        owner = fragment;
        requiredFlags = flags;
        firstNameInput = txtFirstName;
        lastNameInput = txtLastName;
        ageInput = txtAge;
        phoneInput = txtPhone;
        emailInput = txtEmail;
        placeNumberInput = txtPlaceNumber;
        streetInput = txtStreet;
        postalCodeInput = txtPostalCode;
        cityInput = txtCity;
        nameInput = txtName;
        complaintInput = txtComplaint;
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden first, so it closes on every path, including the early returns
        // below.
        owner.hideKeyboard(view);

        // Nothing else is checked until a type is chosen; ReportIconClick sets selectedType when a
        // type is tapped in the picker.
        if (owner.selectedType == null) {
            ComplaintsFragment.showToast(owner, ComplaintsFragment.translate(owner, "complaints_alert_type_body"));
            return;
        }

        // each numbered field is only checked when its flag is set; the last field is always required
        if ((ViewHelpers.contains(requiredFlags, 1) && !FormFieldUtils.hasText(firstNameInput)) ||
                (ViewHelpers.contains(requiredFlags, 2) && !FormFieldUtils.hasText(lastNameInput)) ||
                (ViewHelpers.contains(requiredFlags, 3) && !FormFieldUtils.hasText(ageInput)) ||
                (ViewHelpers.contains(requiredFlags, 4) && !FormFieldUtils.hasText(phoneInput)) ||
                (ViewHelpers.contains(requiredFlags, 5) && !FormFieldUtils.hasText(emailInput)) ||
                (ViewHelpers.contains(requiredFlags, 6) && !FormFieldUtils.hasText(placeNumberInput)) ||
                (ViewHelpers.contains(requiredFlags, 7) && !FormFieldUtils.hasText(streetInput)) ||
                (ViewHelpers.contains(requiredFlags, 8) && !FormFieldUtils.hasText(postalCodeInput)) ||
                (ViewHelpers.contains(requiredFlags, 9) && !FormFieldUtils.hasText(cityInput)) ||
                (ViewHelpers.contains(requiredFlags, 10) && !FormFieldUtils.hasText(nameInput)) ||
                (!FormFieldUtils.hasText(complaintInput))) {
            // One shared message covers any missing field, so the toast does not say which field
            // is empty.
            ComplaintsFragment.showToast(owner, ComplaintsFragment.translate(owner, "global_alert_allfields"));
            return;
        }
        // The email format is checked only when field 5 is flagged; with that flag clear, any text
        // or none is accepted. Example: with flags {1, 5} and email "abc", the text check passes,
        // but this check fails.
        if (ViewHelpers.contains(requiredFlags, 5) && !ViewHelpers.isValidEmail(emailInput.getText()
                .toString())) {
            ComplaintsFragment.showToast(owner, ComplaintsFragment.translate(owner, "global_alert_email"));
            return;
        }

        // The report gets the app id and this device's stored or newly created UUID. Among the
        // cross-mapped inputs, lastNameInput goes to subject, ageInput to phone, phoneInput to
        // address, placeNumberInput to message and the complaint text to attachment.
        ComplaintReport report = new ComplaintReport();
        report.appId = ApiClient.appId;
        report.deviceId = AppPreferences.getOrCreateUuid(owner.activity);
        report.name = FormFieldUtils.getText(firstNameInput);
        report.subject = FormFieldUtils.getText(lastNameInput);
        report.phone = FormFieldUtils.getText(ageInput);
        report.reference = FormFieldUtils.getText(nameInput);
        // The first name input fills both name and contactName.
        report.contactName = FormFieldUtils.getText(firstNameInput);
        report.email = FormFieldUtils.getText(emailInput);
        report.address = FormFieldUtils.getText(phoneInput);
        report.category = FormFieldUtils.getText(streetInput);
        // This field is read directly instead of through getText, so it is sent as typed.
        report.detail = postalCodeInput.getText().toString();
        report.extra = FormFieldUtils.getText(cityInput);
        report.message = FormFieldUtils.getText(placeNumberInput);
        report.attachment = FormFieldUtils.getText(complaintInput);
        // selectedType was checked for null at the start of this method, so its id can be read
        // here.
        report.typeId = owner.selectedType.id;
        // Sending is left to the fragment's static sendReport.
        ComplaintsFragment.sendReport(owner, report);
    }
}

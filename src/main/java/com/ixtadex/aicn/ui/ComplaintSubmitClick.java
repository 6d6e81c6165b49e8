package com.ixtadex.aicn.ui;

import android.view.View;
import android.widget.EditText;

import com.facebook.V0.ViewHelpers;
import com.ixtadex.aicn.Classes.AppPreferences;
import com.ixtadex.aicn.Classes.ComplaintReport;
import com.ixtadex.aicn.network.ApiClient;

import shared.util.text.form.FormFieldUtils;

/**
 * Click handler for the complaint form: checks that a type is chosen and required fields are
 * filled, then builds a report and hands it to the owner fragment to send.
 */
class ComplaintSubmitClick implements View.OnClickListener {
    final ComplaintsFragment owner;
    /**
     * Flag array passed to ViewHelpers.contains with field numbers 1 to 10, one per optional input in constructor
     * order.
     */
    final int[] requiredFlags;
    final EditText nameInput;
    final EditText subjectInput;
    final EditText phoneInput;
    final EditText addressInput;
    final EditText emailInput;
    final EditText messageInput;
    final EditText categoryInput;
    final EditText detailInput;
    final EditText extraInput;
    final EditText referenceInput;
    final EditText attachmentInput;

    /**
     * Argument order matters: the inputs are matched to field numbers 1 to 10 by position, so
     * swapping two parameters changes which field each flag governs.
     */
    ComplaintSubmitClick(ComplaintsFragment fragment, int[] flags, EditText txtName, EditText txtSubject, EditText txtPhonenumber, EditText txtAddress, EditText txtEmail, EditText txtMessage, EditText txtCategory, EditText txtDetail, EditText txtExtra, EditText txtReference, EditText txtFilename) {
        owner = fragment;
        requiredFlags = flags;
        nameInput = txtName;
        subjectInput = txtSubject;
        phoneInput = txtPhonenumber;
        addressInput = txtAddress;
        emailInput = txtEmail;
        messageInput = txtMessage;
        categoryInput = txtCategory;
        detailInput = txtDetail;
        extraInput = txtExtra;
        referenceInput = txtReference;
        attachmentInput = txtFilename;
    }

    @Override
    public void onClick(View view) {
        owner.hideKeyboard(view);

        // A type must be picked before any field check, because the report later reads
        // selectedType.id and would throw on null.
        if (owner.selectedType == null) {
            ComplaintsFragment.showToast(owner, ComplaintsFragment.translate(owner, "complaints_alert_type_body"));
            return;
        }

        // each numbered field is only checked when its flag is set; the last field is always required
        if ((ViewHelpers.contains(requiredFlags, 1) && !FormFieldUtils.hasText(nameInput)) ||
                (ViewHelpers.contains(requiredFlags, 2) && !FormFieldUtils.hasText(subjectInput)) ||
                (ViewHelpers.contains(requiredFlags, 3) && !FormFieldUtils.hasText(phoneInput)) ||
                (ViewHelpers.contains(requiredFlags, 4) && !FormFieldUtils.hasText(addressInput)) ||
                (ViewHelpers.contains(requiredFlags, 5) && !FormFieldUtils.hasText(emailInput)) ||
                (ViewHelpers.contains(requiredFlags, 6) && !FormFieldUtils.hasText(messageInput)) ||
                (ViewHelpers.contains(requiredFlags, 7) && !FormFieldUtils.hasText(categoryInput)) ||
                (ViewHelpers.contains(requiredFlags, 8) && !FormFieldUtils.hasText(detailInput)) ||
                (ViewHelpers.contains(requiredFlags, 9) && !FormFieldUtils.hasText(extraInput)) ||
                (ViewHelpers.contains(requiredFlags, 10) && !FormFieldUtils.hasText(referenceInput)) ||
                (!FormFieldUtils.hasText(attachmentInput))) {
            // One generic message covers every missing field, so the user is not told which one is
            // empty.
            ComplaintsFragment.showToast(owner, ComplaintsFragment.translate(owner, "global_alert_allfields"));
            return;
        }
        // The email format is only checked when field 5 is required, so an optional email is sent
        // as typed.
        if (ViewHelpers.contains(requiredFlags, 5) && !ViewHelpers.isValidEmail(emailInput.getText()
                .toString())) {
            ComplaintsFragment.showToast(owner, ComplaintsFragment.translate(owner, "global_alert_email"));
            return;
        }

        ComplaintReport report = new ComplaintReport();
        report.appId = ApiClient.appId;
        report.deviceId = AppPreferences.getOrCreateUuid(owner.activity);
        report.name = FormFieldUtils.getText(nameInput);
        report.subject = FormFieldUtils.getText(subjectInput);
        report.phone = FormFieldUtils.getText(phoneInput);
        report.reference = FormFieldUtils.getText(referenceInput);
        // The name input fills both name and contactName.
        report.contactName = FormFieldUtils.getText(nameInput);
        report.email = FormFieldUtils.getText(emailInput);
        report.address = FormFieldUtils.getText(addressInput);
        report.category = FormFieldUtils.getText(categoryInput);
        // This field is read directly instead of through textOf, so it is sent as typed.
        report.detail = detailInput.getText().toString();
        report.extra = FormFieldUtils.getText(extraInput);
        report.message = FormFieldUtils.getText(messageInput);
        report.attachment = FormFieldUtils.getText(attachmentInput);
        // Safe to dereference here because the null case returned early above.
        report.typeId = owner.selectedType.id;
        ComplaintsFragment.sendReport(owner, report);
    }
}

/*
 * Editor-action handler for the plan place-number field. On the done action it copies the field
 * text into PlanActivity.location and, when that text is non-empty, requests the plan image for
 * it.
 */
package com.ixtadex.aicn;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import shared.util.text.form.FormFieldUtils;

class PlanLocationEditorListener implements TextView.OnEditorActionListener {
    final PlanActivity activity;
    final EditText editText;

    PlanLocationEditorListener(PlanActivity planActivity, EditText locationEditText) {
        this.activity = planActivity;
        this.editText = locationEditText;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Stored even when empty, so a later rebuild requests the default plan.
            this.activity.location = FormFieldUtils.getText(this.editText);
            if (this.activity.location.length() > 0) {
                this.activity.loadPlanImage(this.activity.location);
            }
        }
        // Returning false leaves the action unconsumed, so the default done behaviour still runs.
        return false;
    }
}

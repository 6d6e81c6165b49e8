/*
 * Logs the outcome of the confirmation that a push message was opened, tagging each line with
 * SendOpenedPushMessageConfirmation. Every outcome, whether error, empty or success, clears
 * MainActivity's web service slot, and nothing is shown to the user.
 */
package com.ixtadex.aicn;

import com.ixtadex.aicn.network.ApiClient;
import com.ixtadex.aicn.network.ServiceCallback;

import org.json.JSONObject;

import shared.util.text.form.FormFieldUtils;

final class PushConfirmationCallback implements ServiceCallback {
    PushConfirmationCallback() {
    }

    @Override
    public void onError(String methodName, String errMsg) {
        MainActivity.setWebService(null);
        ApiClient.logDebug(errMsg + "  (SendOpenedPushMessageConfirmation)");
    }

    @Override
    public void onEmpty() {
        MainActivity.setWebService(null);
        ApiClient.logDebug("Webservice Error (SendOpenedPushMessageConfirmation)");
    }

    @Override
    public void onSuccess(String methodName, JSONObject jsonResult) {
        MainActivity.setWebService(null);
        // Logs the fixed success prefix followed by the full JSON reply.
        ApiClient.logDebug(FormFieldUtils.builderOf("(SendOpenedPushMessageConfirmation) -- Success!! ").append(jsonResult.toString()).toString());
    }
}

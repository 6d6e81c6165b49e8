/*
 * Handles the reply to the payment URL request started by PaymentLauncher. An error or an empty
 * reply shows an alert, and a successful GetiDEALPaymentURL reply opens the returned URL with a
 * VIEW intent. Each of these outcomes clears PaymentLauncher's static ApiClient, dropping the
 * reference held while the request ran.
 */
package com.ixtadex.aicn.ordering.payment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixtadex.aicn.Classes.DialogUtils;
import com.ixtadex.aicn.network.ServiceCallback;

import nl.recreatieapps.Molenwaard.R;

import org.json.JSONObject;

final class PaymentCallback implements ServiceCallback {
    final Context context;

    PaymentCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onError(String method, String message) {
        PaymentLauncher.webService = null;
        DialogUtils.showAlert(context, context.getResources().getString(R.string.alert_error_general_title), message);
    }

    @Override
    public void onEmpty() {
        PaymentLauncher.webService = null;
        DialogUtils.showAlert(context, context.getResources().getString(R.string.alert_error_general_title), "Webservice error");
    }

    @Override
    public void onSuccess(String method, JSONObject response) {
        // Successes for any other method name are ignored and leave webService set.
        if (method.equalsIgnoreCase("GetiDEALPaymentURL")) {
            PaymentLauncher.webService = null;
            // The payment URL is read from the response's "d" field.
            final String url = response.optString("d", "");
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            context.startActivity(intent);
        }
    }
}

/*
 * Starts a payment by requesting a payment URL for an order and a language, with PaymentCallback
 * handling the reply.
 */
package com.ixtadex.aicn.ordering.payment;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.ixtadex.aicn.network.ApiClient;

public class PaymentLauncher {
    /**
     * Holds the in-flight client until PaymentCallback clears it; each new start replaces it.
     */
    static ApiClient webService;

    public static void start(Fragment fragment, Context context, int orderId, int languageId) {
        // The cast throws ClassCastException if the fragment doesn't implement PaymentHost.
        final PaymentHost host = (PaymentHost) fragment;
        PaymentLauncher.webService = new ApiClient(context);
        PaymentLauncher.webService.setListener(new PaymentCallback(context));
        PaymentLauncher.webService.getIdealPaymentUrl(orderId, languageId);
    }
}

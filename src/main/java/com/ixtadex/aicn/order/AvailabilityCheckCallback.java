package com.ixtadex.aicn.order;

import com.ixtadex.aicn.Classes.DialogUtils;
import com.ixtadex.aicn.MainActivity;
import com.ixtadex.aicn.common.DataRepository;
import com.ixtadex.aicn.network.ServiceCallback;

import nl.recreatieapps.Molenwaard.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the server's check id in the cart, then always goes on to the sales check for the
 * chosen order time.
 */
class AvailabilityCheckCallback implements ServiceCallback {
    final long orderMillis;
    final OrderDetailsScreen screen;

    @Override // com.ixtadex.aicn.network.ServiceCallback
    public void onEmpty() {
        DialogUtils.showAlert(this.screen.activity, this.screen.getResources().getString(R.string.alert_error_general_title), "Webservice error");
    }

    @Override // com.ixtadex.aicn.network.ServiceCallback
    public void onError(String method, String message) {
        MainActivity.hideLoading(this.screen.activity, this.screen.activity);
        DialogUtils.showAlert(this.screen.activity, DataRepository.getTranslation(this.screen.activity, "global_sorry"), DataRepository.getTranslation(this.screen.activity, message));
    }

    @Override // com.ixtadex.aicn.network.ServiceCallback
    public void onSuccess(String method, JSONObject response) {
        if (method.equalsIgnoreCase("CheckOrderAvailability")) {
            try {
                // A missing or non-integer checkid leaves checkId unchanged, yet the sales check
                // still runs.
                Cart.getInstance().checkId = response.getInt("checkid");
            } catch (JSONException e) {
            }
            OrderDetailsScreen.checkSales(this.screen, this.orderMillis);
        }
    }

     AvailabilityCheckCallback(OrderDetailsScreen orderDetailsScreen, long orderMillis) {
        this.screen = orderDetailsScreen;
        this.orderMillis = orderMillis;
    }
}

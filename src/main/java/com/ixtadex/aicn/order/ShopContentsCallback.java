/*
 * Receives the shop-contents web service result for the start screen. Errors, empty replies and a
 * GetShopContents success each clear the screen's orderService reference. Errors and empty replies
 * also show a localized error alert, and the success response is passed to a new OrderSyncTask.
 */
package com.ixtadex.aicn.order;

import com.ixtadex.aicn.Classes.DialogUtils;
import com.ixtadex.aicn.network.ServiceCallback;

import org.json.JSONObject;

class ShopContentsCallback implements ServiceCallback {
    final OrderStartScreen fragment;

    ShopContentsCallback(OrderStartScreen fragment) {
        this.fragment = fragment;
    }

    public void onError(String errorMessage, String originalMessage) {
        this.fragment.orderService = null;
        DialogUtils.showAlert(this.fragment.activity, OrderStartScreen.localize(this.fragment, "global_error"), originalMessage);
    }

    public void onSuccess(String methodName, JSONObject response) {
        // Successes for other method names are ignored and leave orderService set.
        if (methodName.equalsIgnoreCase("GetShopContents")) {
            this.fragment.orderService = null;
            OrderSyncTask task = new OrderSyncTask(fragment, null);
            task.execute(response);
        }

    }

    public void onEmpty() {
        this.fragment.orderService = null;
        DialogUtils.showAlert(this.fragment.activity, OrderStartScreen.localize(this.fragment, "global_error"), "Webservice error");
    }
}

/*
 * Handles the CheckOrderForSales reply. The "lines" array must be present and non-empty; the cart
 * updates its lines from it, and a price change is reported with a long toast. It then hides the
 * loading indicator and swaps this details screen for OrderConfirmFragment. Empty replies, server
 * errors and failures inside the handler all hide the indicator and show an alert, leaving the
 * user on this screen.
 */
package com.ixtadex.aicn.order;

import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.ixtadex.aicn.Classes.DialogUtils;
import com.ixtadex.aicn.MainActivity;
import com.ixtadex.aicn.common.DataRepository;
import com.ixtadex.aicn.network.ServiceCallback;

import nl.recreatieapps.Molenwaard.R;

import org.json.JSONArray;
import org.json.JSONObject;

class PriceCheckCallback implements ServiceCallback {
    final OrderDetailsScreen screen;

    @Override // com.ixtadex.aicn.network.ServiceCallback
    public void onEmpty() {
        MainActivity.hideLoading(this.screen.activity, this.screen.activity);
        DialogUtils.showAlert(this.screen.activity, this.screen.getResources().getString(R.string.alert_error_general_title), "Webservice error");
    }

    @Override // com.ixtadex.aicn.network.ServiceCallback
    public void onError(String method, String message) {
        MainActivity.hideLoading(this.screen.activity, this.screen.activity);
        DialogUtils.showAlert(this.screen.activity, DataRepository.getTranslation(this.screen.activity, "global_sorry"), DataRepository.getTranslation(this.screen.activity, message));
    }

    @Override // com.ixtadex.aicn.network.ServiceCallback
    public void onSuccess(String method, JSONObject response) {
        if (method.equalsIgnoreCase("CheckOrderForSales")) {
            try {
                // getJSONArray throws when the key is missing or not an array, and an empty array
                // is thrown on purpose below, so both reach the catch with the general error
                // alert.
                JSONArray lines = response.getJSONArray("lines");
                if (lines == null || lines.length() <= 0) {
                    throw new Exception("Lines-array null or empty");
                }
                // Tell the user when the server reported different prices for the cart lines
                if (Cart.getInstance().updateFromJson(this.screen.activity, lines)) {
                    // The toast does not stop the flow; the order goes on to confirmation with the
                    // updated prices.
                    Toast.makeText(this.screen.activity, OrderDetailsScreen.translate(this.screen, "ordering_alert_body_pricechanged"), Toast.LENGTH_LONG).show();
                }
                // A failure inside the try hides the loading indicator below and tells the user.
                MainActivity.hideLoading(this.screen.activity, this.screen.activity);
                // The details screen is removed and the content frame replaced with the confirm
                // screen under MainActivity.orderConfirmTag, fading out and in.
                FragmentTransaction transaction = this.screen.getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.fragment_fadein, R.anim.fragment_fadeout);
                transaction.remove(this.screen);
                transaction.replace(R.id.activity_main_content_frame, new OrderConfirmFragment(), MainActivity.orderConfirmTag);
                transaction.commit();
            } catch (Exception e) {
                // The user stays on this screen, told that the check failed.
                MainActivity.hideLoading(this.screen.activity, this.screen.activity);
                DialogUtils.showAlert(this.screen.activity, this.screen.activity.getString(R.string.alert_error_general_title), "Webservice error");
            }
        }
    }

     PriceCheckCallback(OrderDetailsScreen orderDetailsScreen) {
        this.screen = orderDetailsScreen;
    }
}

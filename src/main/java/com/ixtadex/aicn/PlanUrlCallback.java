/*
 * Receives PlanActivity's GetPlanURL reply. On success it loads the reply's url field into the
 * image view given at construction; on error or an empty reply it shows an alert. Errors, empty
 * replies and GetPlanURL successes clear the activity's webService field.
 */
package com.ixtadex.aicn;

import android.widget.ImageView;

import com.ixtadex.aicn.Classes.DialogUtils;
import com.ixtadex.aicn.network.ServiceCallback;

import nl.recreatieapps.Molenwaard.R;

import org.json.JSONObject;

class PlanUrlCallback implements ServiceCallback {
    final PlanActivity activity;
    final ImageView imageView;

    PlanUrlCallback(PlanActivity planActivity, ImageView giveImageView) {
        this.activity = planActivity;
        this.imageView = giveImageView;
    }

    @Override
    public void onError(String methodName, String errMsg) {
        this.activity.webService = null;
        DialogUtils.showAlert(this.activity, this.activity.getResources().getString(R.string.alert_error_general_title), errMsg);
    }

    @Override
    public void onEmpty() {
        this.activity.webService = null;
        DialogUtils.showAlert(this.activity, this.activity.getResources().getString(R.string.alert_error_general_title), "Webservice error");
    }

    @Override
    public void onSuccess(String methodName, JSONObject jsonResult) {
        // Replies for any other method name are ignored and leave webService set.
        if (methodName.equalsIgnoreCase("GetPlanURL")) {
            this.activity.webService = null;
            DialogUtils.loadImage(this.activity, this.imageView, jsonResult.optString("url"));
        }
    }
}

/*
 * Background startup step for WelcomeActivity. It stores the translations reply off the main
 * thread and marks them loaded, then on the main thread resolves the app id and requests app
 * contents. When ApiClient.appId is -1, a stored backoffice id above zero is used; if there is
 * none, the login dialog is shown and no request is made. With a set app id, the stored backoffice
 * id and inricht flag are reset.
 */
package com.ixtadex.aicn;

import android.content.Context;
import android.os.AsyncTask;

import com.ixtadex.aicn.Classes.AppPreferences;
import com.ixtadex.aicn.common.DataRepository;
import com.ixtadex.aicn.network.ApiClient;

import org.json.JSONObject;

class StartupTask extends AsyncTask {
    final WelcomeActivity activity;

    StartupTask(WelcomeActivity activity, WelcomeCallback callback) {
        this.activity = activity;
    }

    protected Object doInBackground(Object[] params) {
        // Expects the translations reply as the single parameter.
        JSONObject jsonResult = (JSONObject) params[0];
        ApiClient.logDebug("Backgrounding...");
        DataRepository.saveTranslations(this.activity, jsonResult);
        this.activity.translationsLoaded = true;
        return null;
    }

    protected void onPostExecute(Object o) {
        ApiClient.logDebug("Done backgrounding...");
        if (ApiClient.appId == -1) {
            int backoffice_app_id = this.activity.getSharedPreferences("aicn_gastgemakapp_layout_2_global", Context.MODE_PRIVATE).getInt("Backoffice_App_ID", -1);
            if (backoffice_app_id > 0) {
                ApiClient.appId = backoffice_app_id;
            } else {
                this.activity.showLoginDialog();
                return;
            }
        } else {
            AppPreferences.setBackofficeAppId(-1, this.activity);
            AppPreferences.setInrichtApp(false, this.activity);
        }
        // Uses the activity's client, so the contents reply reaches the listener that
        // WelcomeActivity attached.
        this.activity.webService.getAppContents(this.activity.languageId);
    }

    protected void onPreExecute() {
        ApiClient.logDebug("Starting to go backgrounding...");
    }
}

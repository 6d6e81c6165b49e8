/*
 * Handles the server's reply to a login started by LoginClickListener. On success it closes the
 * dialog, stores the decoded login id as the app id in both ApiClient and preferences, marks the
 * app as set up, and requests the app contents in the current language. A login error clears both
 * fields and shows the translated error. An empty reply shows an alert, resets the stored id to -1
 * and clears the set-up flag.
 */
package com.ixtadex.aicn;

import android.widget.Toast;

import com.ixtadex.aicn.Classes.AppPreferences;
import com.ixtadex.aicn.Classes.DialogUtils;
import com.ixtadex.aicn.network.ApiClient;
import com.ixtadex.aicn.network.ServiceCallback;

import org.json.JSONObject;

class LoginCallback implements ServiceCallback
{
    final LoginClickListener form;
    final int loginId;

    LoginCallback(LoginClickListener form, int loginId)
    {
        this.form = form;
        this.loginId = loginId;
    }

    public void onError(String caller, String error)
    {
        // Errors from other calls are ignored here.
        if(caller.equalsIgnoreCase(ApiClient.loginUserMethod))
        {
            this.form.licenseField.setText("");
            this.form.passwordField.setText("");
            Toast.makeText(this.form.activity, WelcomeActivity.getTranslation(this.form.activity, error), Toast.LENGTH_SHORT).show();
        }
    }

    public void onEmpty()
    {
        DialogUtils.showAlert(this.form.activity, WelcomeActivity.getTranslation(this.form.activity, "global_error"), "Webservice error");
        AppPreferences.setBackofficeAppId(-1, this.form.activity);
        AppPreferences.setInrichtApp(false, this.form.activity);
    }

    public void onSuccess(String caller, JSONObject json)
    {
        if(caller.equalsIgnoreCase(ApiClient.loginUserMethod))
        {
            this.form.dialog.dismiss();

            // The static ApiClient app id is set first, so later client calls use the new id.
            ApiClient.appId = this.loginId;

            AppPreferences.setBackofficeAppId(this.loginId, this.form.activity);
            AppPreferences.setInrichtApp(true, this.form.activity);

            this.form.activity.webService.getAppContents(this.form.activity.languageId);
        }
    }
}

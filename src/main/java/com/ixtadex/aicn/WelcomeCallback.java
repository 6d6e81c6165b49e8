/*
 * Handles the welcome screen's service replies. For the app-contents call it stores the language
 * id, settings and update time, and records the translation update stamp if translations are
 * already loaded. It then hands the JSON to ContentSyncTask and applies the iframe URLs, the
 * iframe module flag and the global settings. For the translations call it hands the JSON to
 * StartupTask. Errors and empty replies show a general error alert.
 */
package com.ixtadex.aicn;

import android.content.Context;
import android.util.Log;

import com.ixtadex.aicn.Classes.AppPreferences;
import com.ixtadex.aicn.Classes.DialogUtils;
import com.ixtadex.aicn.menu.AppSettings;
import com.ixtadex.aicn.network.ApiClient;
import com.ixtadex.aicn.network.ServiceCallback;

import java.util.Calendar;

import nl.recreatieapps.Molenwaard.R;

import org.json.JSONObject;

class WelcomeCallback implements ServiceCallback
{
    final WelcomeActivity activity;

    WelcomeCallback(WelcomeActivity activity)
    {
        this.activity = activity;
    }

    public void onError(String caller, String error)
    {
        DialogUtils.showAlert(this.activity, this.activity.getResources().getString(R.string.alert_error_general_title), error);
    }

    public void onEmpty()
    {
        DialogUtils.showAlert(this.activity, this.activity.getResources().getString(R.string.alert_error_general_title), "Webservice error");
    }

    public void onSuccess(String caller, JSONObject json)
    {
        try
        {
            if(caller.equalsIgnoreCase(ApiClient.appContentsNewerMethod))
            {
                // Defaults to 0 when absent; later content requests read languageId from the
                // activity.
                this.activity.languageId = json.optInt("languageid", 0);
                AppPreferences.saveSettings(this.activity, json);

                Calendar calendar = Calendar.getInstance();
                AppPreferences.setLastUpdate(this.activity, calendar.getTime());
                if (this.activity.translationsLoaded) {
                    // commit writes synchronously, so the stamp is stored before the background
                    // sync starts.
                    this.activity.getSharedPreferences("aicn_gastgemakapp_layout_2_global", Context.MODE_PRIVATE).edit().putInt("last_translation_update", json.optJSONObject("settings").optInt("lastlanguageupdate")).commit();
                }

                        // do processing in the background
                new ContentSyncTask(this.activity, null).execute(json);

                // ContentSyncTask.execute returns at once, so these settings are applied before
                // the data is saved and the images are cached.
                AppSettings settings = AppSettings.getInstance();

                JSONObject global = json.optJSONObject("settings");
                // If settings is absent, global is null and this call throws; the rest of this
                // branch is then skipped by the catch below.
                Log.d("WelcomeActivity log", "url string: " + caller + global.optString("modules"));

                ApiClient.iframeUrlNl = global.optString("iframenl");
                ApiClient.iframeUrlDe = global.optString("iframede");
                ApiClient.iframeUrlEn = global.optString("iframeen");
                ApiClient.iframeUrlFr = global.optString("iframefr");

                JSONObject modules = global.optJSONObject("modules");
                // The iframe module flag defaults to false when absent.
                ApiClient.iframeModuleEnabled = modules.optBoolean("iframemodule", false);
                settings.applySettings(this.activity, global);
            }
            else if(caller.equalsIgnoreCase(ApiClient.appTranslationsMethod))
            {
                // do processing in the background
                new StartupTask(this.activity, null).execute(json);
            }
        }
        catch (Exception e)
        {
            // Any exception is only printed; no alert is shown, and the steps after the failing
            // one do not run.
            e.printStackTrace();
        }
    }
}

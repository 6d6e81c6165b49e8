/*
 * Reads and writes values in one private SharedPreferences file, which ImageCache also uses for
 * its own entries. The getters return 0 or an empty string when a key was never written.
 * saveSettings copies the settings, startpage and welcome objects of a server reply into that file
 * in one commit, and also fills static social link fields on ApiClient. Each writer uses commit,
 * which stores the values synchronously before returning.
 */
package com.ixtadex.aicn.Classes;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;
import java.util.UUID;

import org.json.JSONObject;

import com.facebook.V0.ViewHelpers;
import com.ixtadex.aicn.network.ApiClient;

/**
 * Access to the global shared preferences of the application.
 */
public class AppPreferences {

    /**
     * saveSettings stores this and the other color getters' values as ints parsed from hex
     * strings, so a value of 0 can mean either unset or a parsed 0.
     */
    public static int getBackgroundColor(Context context) {
        return context.getSharedPreferences("aicn_gastgemakapp_layout_2_global", Context.MODE_PRIVATE)
                .getInt("global_background_color", 0);
    }

    public static int getButtonBackgroundColor(Context context) {
        return context.getSharedPreferences("aicn_gastgemakapp_layout_2_global", Context.MODE_PRIVATE)
                .getInt("global_button_background_color", 0);
    }

    public static int getButtonTextColor(Context context) {
        return context.getSharedPreferences("aicn_gastgemakapp_layout_2_global", Context.MODE_PRIVATE)
                .getInt("global_button_text_color", 0);
    }

    /**
     * Returns 0 when the key is absent.
     */
    public static int getCurrentShop(Context context) {
        return context.getSharedPreferences("aicn_gastgemakapp_layout_2_global", Context.MODE_PRIVATE)
                .getInt("current_shop", 0);
    }

    public static String getHeaderImage(Context context) {
        return context.getSharedPreferences("aicn_gastgemakapp_layout_2_global", Context.MODE_PRIVATE)
                .getString("global_header_image", "");
    }

    public static int getSelectedLanguageId(Context context) {
        return context.getSharedPreferences("aicn_gastgemakapp_layout_2_global", Context.MODE_PRIVATE)
                .getInt("global_selected_language_id", 0);
    }

    public static int getTextColor(Context context) {
        return context.getSharedPreferences("aicn_gastgemakapp_layout_2_global", Context.MODE_PRIVATE)
                .getInt("global_text_color", 0);
    }

    /**
     * Returns the stored id, or creates a random UUID and commits it when the stored value is
     * missing or empty, so later calls return that same value.
     */
    public static String getOrCreateUuid(Context context) {
        final SharedPreferences settings = context.getSharedPreferences("aicn_gastgemakapp_layout_2_global", Context.MODE_PRIVATE);

        String uniqueIdentifier = settings.getString("uuid", "");

        if (uniqueIdentifier.length() == 0) {
            uniqueIdentifier = UUID.randomUUID().toString();

            SharedPreferences.Editor editor = settings.edit();
            editor.putString("uuid", uniqueIdentifier);
            editor.commit();
        }

        return uniqueIdentifier;
    }

    /**
     * Expects returnObj to hold settings, startpage and welcome objects, and settings to hold
     * social. optJSONObject gives null for a missing key, so any missing one throws a
     * NullPointerException at its first use. Because commit comes last, nothing from this call is
     * stored in that case.
     */
    public static void saveSettings(Context context, JSONObject returnObj) {
        JSONObject settingsObj = returnObj.optJSONObject("settings");
        JSONObject startPageObj = returnObj.optJSONObject("startpage");

        JSONObject welcomeObj = returnObj.optJSONObject("welcome");

        JSONObject social = settingsObj.optJSONObject("social");

        final SharedPreferences settings = context.getSharedPreferences("aicn_gastgemakapp_layout_2_global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        // Each global color is stored twice: as an int from ViewHelpers.colorFromHex and as the
        // raw string prefixed with '#'. The button colors are stored only as ints.
        editor.putInt("global_background_color", ViewHelpers.colorFromHex(settingsObj.optString("backgroundcolor")));
        editor.putString("global_background_color_hex", "#" + settingsObj.optString("backgroundcolor"));
        editor.putInt("global_text_color", ViewHelpers.colorFromHex(settingsObj.optString("textcolor")));
        editor.putString("global_text_color_hex", "#" + settingsObj.optString("textcolor"));
        editor.putInt("global_button_background_color", ViewHelpers.colorFromHex(settingsObj.optString("buttonbackgroundcolor")));
        editor.putInt("global_button_text_color", ViewHelpers.colorFromHex(settingsObj.optString("buttontextcolor")));

        // A missing image object stores an empty string in place of a URL.
        JSONObject startImageObj = startPageObj.optJSONObject("image");
        editor.putString("global_start_image", startImageObj != null ? startImageObj.optString("url") : "");

        JSONObject headerImageObj = startPageObj.optJSONObject("headerimage");
        editor.putString("global_header_image", headerImageObj != null ? headerImageObj.optString("url") : "");

        JSONObject startBackgroundImageObj = startPageObj.optJSONObject("backgroundimage");
        editor.putString("global_start_background_image", startBackgroundImageObj != null ? startBackgroundImageObj.optString("url") : "");

        // Unlike the global colors, the start page color is kept as the raw string, with no
        // parsing and no '#' prefix.
        editor.putString("global_start_background_color", startPageObj.optString("backgroundcolor"));
        editor.putString("welcome_text", welcomeObj.optString("welcometext"));

        // optBoolean and optInt give false or 0 for missing or unparsable keys.
        editor.putBoolean("enable_banners", settingsObj.optBoolean("enablebanners"));
        editor.putInt("facilities_list_type", settingsObj.optInt("facilitieslisttype"));
        editor.putInt("activities_list_type", settingsObj.optInt("activitieslisttype"));

        editor.putString("welcome_banner", welcomeObj.optString("welcomebanner"));

        editor.putInt("banner_speed", settingsObj.optInt("bannerspeed"));

        editor.putInt("number_of_plans", settingsObj.optInt("numberofplans"));

        // These values go into static ApiClient fields rather than preferences, so they last only
        // as long as the process.
        ApiClient.facebookUrl = social.optString("facebookurl");
        ApiClient.facebookImageUrl = social.optString("facebookimageurl");
        ApiClient.socialFacebookUrl = social.optString("socialfacebookurl");
        ApiClient.socialTwitterUrl = social.optString("socialtwitterurl");
        ApiClient.socialInstagramUrl = social.optString("socialinstagramurl");

        editor.commit();

    }

    public static void setBackofficeAppId(int id, Context context) {
        SharedPreferences.Editor editor = context
                .getSharedPreferences("aicn_gastgemakapp_layout_2_global", Context.MODE_PRIVATE).edit();

        editor.putInt("Backoffice_App_ID", id);
        editor.commit();
    }

    public static void setInrichtApp(boolean isInrichtApp, Context context) {
        SharedPreferences.Editor editor = context
                .getSharedPreferences("aicn_gastgemakapp_layout_2_global", Context.MODE_PRIVATE).edit();

        editor.putBoolean("Is_Inricht_App", isInrichtApp);
        editor.commit();
    }

    /**
     * A null date stores -1 in place of a time in milliseconds.
     */
    public static void setLastUpdate(Context context, Date date) {
        SharedPreferences.Editor editor = context
                .getSharedPreferences("aicn_gastgemakapp_layout_2_global", Context.MODE_PRIVATE).edit();

        long time = -1;

        if (date != null) {
            time = date.getTime();
        }

        editor.putLong("global_last_update", time);
        editor.commit();
    }
}

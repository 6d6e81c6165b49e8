/*
 * Server call for account creation. On success it saves the credentials, flags a new registration
 * and reloads ChatFragment; otherwise it enables the register button again.
 */
package com.ixtadex.aicn.chatservice;

import android.content.Context;
import android.content.Intent;

import nl.recreatieapps.Molenwaard.R;

import org.json.JSONObject;

class CreateAccountRequest extends ChatRequestTask {
    final CreateAccountClickListener owner;

    @Override
    public void onError(ResponseStatus responseStatus) {
        // owner.owner.owner is the ChatFragment, reached through the click listener and
        // RegisterFormListener.
        ToastHelper.showToast(this.owner.owner.owner.activity, R.string.chat_error_no_connection);
        this.owner.owner.registerButton.setEnabled(true);
    }

    @Override
    public void onSuccess(JSONObject json) {
        // A response without a true "success" counts as a refusal: no toast is shown, and the
        // button is enabled again.
        if (ChatRequest.optBooleanSafe(json, "success", false)) {
            // Starts the launcher activity of the named package only when it is installed.
            Intent launchIntentForPackage = this.activity.getPackageManager().getLaunchIntentForPackage("com.google.android.email");
            if (launchIntentForPackage != null) {
                this.owner.owner.owner.startActivity(launchIntentForPackage);
            }
            // commit writes synchronously, so the stored values are present before reloadFragment
            // runs.
            this.owner.owner.preferences.edit().putString("ChatEmail", ChatFragment.chatEmail).putString("ChatPassword", ChatFragment.chatPassword).putBoolean("ChatJustRegistered", true).commit();
            this.owner.owner.owner.reloadFragment();
            return;
        }
        this.owner.owner.registerButton.setEnabled(true);
    }

    CreateAccountRequest(CreateAccountClickListener createAccountClickListener, Context context, String path, JSONObject params) {
        super(context, path, params);
        this.owner = createAccountClickListener;
    }
}

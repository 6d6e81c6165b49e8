/*
 * Server login call. A true "success" saves the credentials, hides the keyboard and reloads
 * ChatFragment. A false one shows a login-failed toast, and no usable response shows a
 * no-connection toast.
 */
package com.ixtadex.aicn.chatservice;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import nl.recreatieapps.Molenwaard.R;

import org.json.JSONObject;

class LoginRequest extends ChatRequestTask {
    final LoginClickListener owner;

    LoginRequest(LoginClickListener loginClickListener, Context context, String path, JSONObject params) {
        super(context, path, params);
        this.owner = loginClickListener;
    }

    @Override
    public void onError(ResponseStatus responseStatus) {
        ToastHelper.showToast(this.owner.fragment.activity, R.string.chat_error_no_connection);
    }

    @Override
    public void onSuccess(JSONObject json) {
        if (ChatRequest.optBooleanSafe(json, "success", false)) {
            // Saves the values ChatFragment holds statically, so they must stay unchanged between
            // the click and this callback.
            this.owner.preferences.edit().putString("ChatEmail", ChatFragment.chatEmail).putString("ChatPassword", ChatFragment.chatPassword).commit();
            View currentFocus = this.owner.fragment.activity.getCurrentFocus();
            // hideSoftInputFromWindow needs a window token, so hiding the keyboard is skipped when
            // nothing has focus.
            if (currentFocus != null) {
                ((InputMethodManager) this.owner.fragment.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
            this.owner.fragment.reloadFragment();
            return;
        }
        ToastHelper.showToast(this.owner.fragment.activity, R.string.chat_error_login_failed);
    }
}

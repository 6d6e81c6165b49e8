/*
 * Login button handler. It reads the email and password and stores them in ChatFragment's static
 * fields, with the password Base64 encoded. It then starts a LoginRequest whose callbacks use this
 * listener's fragment and preferences.
 */
package com.ixtadex.aicn.chatservice;

import android.content.SharedPreferences;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import shared.util.text.form.FormFieldUtils;

import nl.recreatieapps.Molenwaard.R;

class LoginClickListener implements View.OnClickListener {
    final ChatFragment fragment;
    final EditText loginEmail;
    final EditText loginPassword;
    final SharedPreferences preferences;

    LoginClickListener(ChatFragment chatFragment, EditText emailField, EditText passwordField, SharedPreferences sharedPreferences) {
        this.fragment = chatFragment;
        this.loginEmail = emailField;
        this.loginPassword = passwordField;
        this.preferences = sharedPreferences;
    }

    @Override
    public void onClick(View view) {
        ChatFragment.chatEmail = FormFieldUtils.getText(this.loginEmail);
        ChatFragment.chatPassword = FormFieldUtils.getText(this.loginPassword);
        // An empty email or password makes the click do nothing, without a message.
        if (!ChatFragment.chatEmail.isEmpty() && !ChatFragment.chatPassword.isEmpty()) {
            // NO_WRAP keeps the encoded password on one line with no trailing newline.
            ChatFragment.chatPassword = Base64.encodeToString(ChatFragment.chatPassword.getBytes(), Base64.NO_WRAP);
            try {
                new LoginRequest(this, this.fragment.activity, "Login", ChatFragment.buildAuthJson());
            } catch (Exception e) {
                // Only failures while building or starting the request land here; server errors
                // arrive through LoginRequest.onError.
                ToastHelper.showToast(this.fragment.activity, R.string.chat_error_unexpected);
            }
        }
    }
}

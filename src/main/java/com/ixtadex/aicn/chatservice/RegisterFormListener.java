/*
 * Turns the login form into a registration form in place. It shows the name and confirm-password
 * fields, hides the new-account row, changes the texts and rebinds the login button to create the
 * account. The fields it keeps are read later by CreateAccountClickListener and
 * CreateAccountRequest.
 */
package com.ixtadex.aicn.chatservice;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import nl.recreatieapps.Molenwaard.R;

class RegisterFormListener implements View.OnClickListener {
    final Button registerButton;
    final Button loginButton;
    final SharedPreferences preferences;
    final ChatFragment owner;
    final TextView subtitleView;
    final EditText nameField;
    final EditText confirmPasswordField;
    final TextView titleView;
    final EditText emailField;
    final EditText passwordField;

    RegisterFormListener(ChatFragment chatFragment, Button registerButton, EditText nameField, TextView titleView, TextView subtitleView, EditText confirmPasswordField, Button loginButton, EditText emailField, EditText passwordField, SharedPreferences sharedPreferences) {
        this.owner = chatFragment;
        this.registerButton = registerButton;
        this.nameField = nameField;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.confirmPasswordField = confirmPasswordField;
        this.loginButton = loginButton;
        this.emailField = emailField;
        this.passwordField = passwordField;
        this.preferences = sharedPreferences;
    }

    @Override
    public void onClick(View view) {
        // registerButton stays disabled during the request; CreateAccountRequest enables it again
        // on error or refusal.
        this.registerButton.setEnabled(false);
        this.nameField.setVisibility(View.VISIBLE);
        // The row is looked up in the fragment's root view because this listener holds no
        // reference to it.
        this.owner.rootView.findViewById(R.id.ll_chat_login_newaccount).setVisibility(View.GONE);
        this.titleView.setText(R.string.chat_title_new_account);
        this.subtitleView.setText(R.string.chat_subtitle_new_account);
        this.confirmPasswordField.setVisibility(View.VISIBLE);
        // Focus moves to the newly shown name field.
        this.nameField.requestFocus();
        this.loginButton.setText(R.string.chat_button_createaccount);
        // The same button now submits the registration instead of logging in.
        this.loginButton.setOnClickListener(new CreateAccountClickListener(this));
    }
}

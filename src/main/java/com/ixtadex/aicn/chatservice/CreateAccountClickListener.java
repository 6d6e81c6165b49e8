/*
 * Handles the create-account button. It validates the registration form, stores the credentials in
 * ChatFragment's static fields, and starts a CreateAccountRequest.
 */
package com.ixtadex.aicn.chatservice;

import android.util.Base64;
import android.view.View;

import shared.util.text.form.FormFieldUtils;

class CreateAccountClickListener implements View.OnClickListener {
    final RegisterFormListener owner;

    CreateAccountClickListener(RegisterFormListener registerFormListener) {
        this.owner = registerFormListener;
    }

    @Override
    public void onClick(View view) {
        String name = FormFieldUtils.getText(this.owner.nameField);
        // Email and password go into the statics before validation, so they change even when the
        // form is rejected; CreateAccountRequest later saves these values.
        ChatFragment.chatEmail = FormFieldUtils.getText(this.owner.emailField);
        ChatFragment.chatPassword = FormFieldUtils.getText(this.owner.passwordField);
        String confirmPassword = FormFieldUtils.getText(this.owner.confirmPasswordField);
        // All four fields must be non-empty and the two passwords equal; otherwise the click does
        // nothing.
        if (!name.isEmpty() && !ChatFragment.chatEmail.isEmpty() && !ChatFragment.chatPassword.isEmpty() && !confirmPassword.isEmpty() && ChatFragment.chatPassword.equals(confirmPassword)) {
            // The password is Base64 encoded before buildAuthJson reads it.
            ChatFragment.chatPassword = Base64.encodeToString(ChatFragment.chatPassword.getBytes(), Base64.NO_WRAP);
            try {
                new CreateAccountRequest(this, this.owner.owner.activity, "CreateAccount", ChatFragment.buildAuthJson().put("name", name));
            } catch (Exception e) {
                this.owner.registerButton.setEnabled(true);
            }
        }
    }
}

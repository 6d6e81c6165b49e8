/*
 * Checks the login dialog's input before contacting the server. Both fields must be filled and the
 * license must be 14 characters. The login id is then derived from hex digits in the license, and
 * ApiClient.login is called with a LoginCallback to handle the reply. Every rejected input clears
 * both fields and shows a translated toast.
 */
package com.ixtadex.aicn;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixtadex.aicn.network.ApiClient;

class LoginClickListener implements View.OnClickListener
{
    final AlertDialog dialog;
    final EditText licenseField;
    final EditText passwordField;
    final WelcomeActivity activity;

    LoginClickListener(WelcomeActivity activity, EditText licenseField, EditText passwordField, AlertDialog dialog)
    {
        this.activity = activity;
        this.licenseField = licenseField;
        this.passwordField = passwordField;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        String license = this.licenseField.getText().toString();
        String password = this.passwordField.getText().toString();

        if(!license.isEmpty() && !password.isEmpty())
        {
            if(license.length() == 14)
            {
                // the login id is encoded as hex in characters 5..8 of the license
                int id;
                try
                {
                    // A character that is not a hex digit throws, and the input is rejected like a
                    // wrong-length license.
                    id = Integer.parseInt(license.substring(5, 9), 16 );
                }
                catch (NumberFormatException e)
                {
                    this.licenseField.setText("");
                    this.passwordField.setText("");
                    Toast.makeText(this.activity, WelcomeActivity.getTranslation(this.activity, "login_alert_license"), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Integer arithmetic: hex 00AA is 170, giving 170 / 2 - 42 = 43. Odd values round
                // down, so 171 also gives 43.
                int loginId = (id / 2) - 42;

                // A new client per click; the callback holds this listener so it can reach the
                // fields, the dialog and the activity.
                ApiClient client = new ApiClient(this.activity);
                client.setListener(new LoginCallback(this, loginId));
                client.login(license, loginId, password);
            }
            else
            {
                // A wrong length uses the login_alert_license message, while empty fields get
                // login_alert_body below.
                this.licenseField.setText("");
                this.passwordField.setText("");
                Toast.makeText(this.activity, WelcomeActivity.getTranslation(this.activity, "login_alert_license"), Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            this.licenseField.setText("");
            this.passwordField.setText("");
            Toast.makeText(this.activity, WelcomeActivity.getTranslation(this.activity, "login_alert_body"), Toast.LENGTH_SHORT).show();
        }
    }
}

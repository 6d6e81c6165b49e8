/*
 * Logout button handler that shows a yes/no confirmation dialog. Only the yes button, through
 * LogoutConfirmListener, clears the stored credentials.
 */
package com.ixtadex.aicn.chatservice;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;

import nl.recreatieapps.Molenwaard.R;

class LogoutClickListener implements View.OnClickListener {
    final ChatFragment fragment;
    final SharedPreferences preferences;

    LogoutClickListener(ChatFragment chatFragment, SharedPreferences sharedPreferences) {
        this.fragment = chatFragment;
        this.preferences = sharedPreferences;
    }

    @Override
    public void onClick(View view) {
        // The negative button has no listener, so choosing no just dismisses the dialog.
        new AlertDialog.Builder(this.fragment.activity).setTitle(R.string.chat_dialog_logout_title).setMessage(R.string.chat_dialog_logout_text).setPositiveButton(android.R.string.yes, new LogoutConfirmListener(this)).setNegativeButton(android.R.string.no, null).show();
    }
}

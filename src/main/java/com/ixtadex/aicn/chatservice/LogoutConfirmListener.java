/*
 * Runs when logout is confirmed, passing the originating listener's fragment and preferences to
 * ChatFragment.clearCredentials.
 */
package com.ixtadex.aicn.chatservice;

import android.content.DialogInterface;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final LogoutClickListener owner;

    LogoutConfirmListener(LogoutClickListener logoutClickListener) {
        this.owner = logoutClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ChatFragment.clearCredentials(this.owner.fragment, this.owner.preferences);
    }
}

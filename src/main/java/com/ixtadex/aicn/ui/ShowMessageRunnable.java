/*
 * Carries a message for EventDatesFragment and posts a ShowAlertRunnable to the activity's UI
 * thread, so it can be run from any thread.
 */
package com.ixtadex.aicn.ui;

import androidx.fragment.app.FragmentActivity;

class ShowMessageRunnable implements Runnable {
    final FragmentActivity activity;
    final EventDatesFragment owner;
    /**
     * The text shown as the body of the alert.
     */
    final String message;
     ShowMessageRunnable(EventDatesFragment owner, FragmentActivity activity, String newmessage) {
        this.owner = owner;
        this.activity = activity;
        this.message = newmessage;
    }

    @Override
    public void run() {
        try {
            activity.runOnUiThread(new ShowAlertRunnable(ShowMessageRunnable.this));
        } catch (Exception exception) {
        }
    }

}

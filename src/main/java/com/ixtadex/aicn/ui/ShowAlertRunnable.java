/*
 * Shows an untitled alert with the message held by a ShowMessageRunnable and keeps a single dialog
 * in the owner fragment's dialog field. If a dialog already exists, it is dismissed and replaced,
 * so only the latest message stays on screen. The close button label comes from
 * EventDatesFragment.translate.
 */
package com.ixtadex.aicn.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

class ShowAlertRunnable implements Runnable {
    final ShowMessageRunnable task;
    ShowAlertRunnable(ShowMessageRunnable showMessageRunnable) {
        this.task = showMessageRunnable;
    }

    @Override
    public void run() {
        // No earlier dialog exists, so a new one is created without any dismissal.
        if (task.owner.dialog == null) {
            task.owner.dialog = new AlertDialog.Builder(
                    task.activity).create();

            task.owner.dialog.setTitle("");
            task.owner.dialog.setMessage(task.message);

            task.owner.dialog.setButton(
                    DialogInterface.BUTTON_POSITIVE,
                    EventDatesFragment.translate(task.owner, "global_button_close"),
                    new AlertDismissListener(this));
        } else {
            // The old dialog is dismissed before the field is overwritten, so it is not left on
            // screen once nothing refers to it any more.
            task.owner.dialog.dismiss();
            task.owner.dialog = new AlertDialog.Builder(
                    task.activity).create();

            task.owner.dialog.setTitle("");
            task.owner.dialog.setMessage(task.message);

            task.owner.dialog.setButton(
                    DialogInterface.BUTTON_POSITIVE,
                    EventDatesFragment.translate(task.owner, "global_button_close"),
                    new ReplacedAlertDismissListener(this));
        }

        // Both branches reach this point with the field holding the new dialog.
        task.owner.dialog.show();
    }
}

/*
 * Dialog button listener that runs its callback on click. A null callback, as
 * DialogUtils.showAlert passes, makes the click do nothing beyond closing the dialog.
 */
package com.ixtadex.aicn.Classes;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener
{
    final ActionCallback callback;

    ConfirmClickListener(ActionCallback callback)
    {
        this.callback = callback;
    }

    public void onClick(DialogInterface dialog, int id)
    {
        if (null !=this.callback)
        {
            this.callback.run();
        }
    }
}

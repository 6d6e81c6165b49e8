/*
 * Dialog button listener whose click adds nothing to the dialog's own handling.
 */
package com.ixtadex.aicn;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener
{
    EmptyClickListener(WelcomeActivity parent)
    {
    }

    public void onClick(DialogInterface dialog, int id) {
    }
}

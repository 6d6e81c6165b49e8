/*
 * Shows a long toast for a string resource and does nothing when the context is null.
 */
package com.ixtadex.aicn.chatservice;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    public static void showToast(Context context, int messageResId) {
        if (context != null) {
            Toast.makeText(context, messageResId, Toast.LENGTH_LONG).show();
        }
    }
}

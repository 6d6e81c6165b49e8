/*
 * A Handler for WelcomeFragment whose messages fall through to Handler's default handling; the
 * fragment is not stored.
 */
package com.ixtadex.aicn.ui;

import android.os.Handler;
import android.os.Message;

 class PagerHandler extends Handler {

    PagerHandler(WelcomeFragment fragment) {
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }

}

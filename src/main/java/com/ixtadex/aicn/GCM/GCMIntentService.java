/*
 * Background IntentService that logs a debug line for each intent delivered to its worker thread
 * and does nothing else with the intent.
 */
package com.ixtadex.aicn.GCM;

import android.app.IntentService;
import android.content.Intent;

import com.ixtadex.aicn.network.ApiClient;

public class GCMIntentService extends IntentService {
    public GCMIntentService() {
        super("GCMIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ApiClient.logDebug("GCMIntentService: onHandleIntent");
        intent.getExtras();

    }
}

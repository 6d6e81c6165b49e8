package com.ixtadex.aicn.network;

import org.json.JSONObject;

/**
 * Receives the outcome of one ApiClient request on the main thread. methodName is the web-service
 * method the reply belongs to, so one listener can serve several requests.
 */
public interface ServiceCallback {
    void onSuccess(String methodName, JSONObject json);

    void onError(String methodName, String error);

    /**
     * Takes no method name, so a listener serving several requests cannot tell which one came back
     * empty.
     */
    void onEmpty();
}

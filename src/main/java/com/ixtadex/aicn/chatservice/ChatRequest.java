/*
 * Common base for chat server calls. It holds a static base URL and auth token shared by all
 * requests, plus the per-request context, JSON body and full URL. Subclasses send the request and
 * receive the results in onError or onSuccess.
 */
package com.ixtadex.aicn.chatservice;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

public abstract class ChatRequest {
    protected static String authToken = "";
    /**
     * Constructing any request while baseUrl is empty throws, so it must be set first.
     */
    protected static String baseUrl = "";
    protected Activity activity;
    protected Context context;
    protected JSONObject params;
    protected String url;

    public abstract void onError(ResponseStatus responseStatus);

    public abstract void onSuccess(JSONObject json);

    /**
     * Lets callbacks test "success" on a null object, returning the default.
     */
    public static boolean optBooleanSafe(JSONObject json, String key, boolean defaultValue) {
        if (json == null) {
            return defaultValue;
        }
        return json.optBoolean(key, defaultValue);
    }

    ChatRequest(Context context, String path, Map<String, String> map, JSONObject params) {
        try {
            this.context = context;
            // activity stays null for a non-Activity context, and ChatRequestTask then calls the
            // callbacks on its worker thread.
            if (context instanceof Activity) {
                this.activity = (Activity) context;
            }
            this.params = params;
            if (baseUrl.length() == 0) {
                throw new Exception("setParameters not called");
            }
            String fullUrl = baseUrl;
            // The path is appended with no separator, and a null path uses baseUrl alone.
            if (path != null) {
                fullUrl = fullUrl + path;
            }
            this.url = fullUrl;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Pairs a parsed response body, null when nothing usable arrived, with the request's
 * ResponseStatus outcome.
 */
package com.ixtadex.aicn.chatservice;

import org.json.JSONObject;

public class ApiResponse {
    public JSONObject json;
    ResponseStatus status;

    ApiResponse(JSONObject json, ResponseStatus responseStatus) {
        this.json = json;
        this.status = responseStatus;
    }
}

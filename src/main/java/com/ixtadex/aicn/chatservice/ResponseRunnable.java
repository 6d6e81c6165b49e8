/*
 * Carries a finished response to the UI thread. It calls onSuccess with the "d" object, or onError
 * with the status when that object is null.
 */
package com.ixtadex.aicn.chatservice;

import org.json.JSONObject;

class ResponseRunnable implements Runnable {
    final ChatRequestTask owner;
    final JSONObject json;
    final ApiResponse response;

    ResponseRunnable(ChatRequestTask requestTask, JSONObject json, ApiResponse apiResponse) {
        this.owner = requestTask;
        this.json = json;
        this.response = apiResponse;
    }

    @Override
    public void run() {
        if (this.json == null) {
            this.owner.onError(this.response.status);
        } else {
            this.owner.onSuccess(this.json);
        }
    }
}

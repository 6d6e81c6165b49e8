/*
 * Fetches the subject list. A true "success" fills the ListView with one row per entry in
 * "subjects" and wires taps to open messages. A false one clears the stored credentials through
 * ChatFragment, and no usable response shows a toast.
 */
package com.ixtadex.aicn.chatservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ListView;

import java.util.ArrayList;

import nl.recreatieapps.Molenwaard.R;

import org.json.JSONArray;
import org.json.JSONObject;

class SubjectsRequest extends ChatRequestTask {
    final int accentColor;
    final ChatFragment fragment;
    final ListView listView;
    final SharedPreferences preferences;
    final int textColor;

    @Override
    public void onError(ResponseStatus responseStatus) {
        ToastHelper.showToast(this.fragment.activity, R.string.chat_error_no_connection);
    }

    @Override
    public void onSuccess(JSONObject json) {
        if (ChatRequest.optBooleanSafe(json, "success", false)) {
            ArrayList subjectItems = new ArrayList();
            JSONArray subjects = json.optJSONArray("subjects");
            // A missing array yields an empty list rather than an error.
            int length = subjects == null ? 0 : subjects.length();
            for (int i = 0; i < length; i++) {
                // Rows keep the server's order.
                subjectItems.add(new SubjectItem(this.fragment, subjects.optJSONObject(i)));
            }
            // The listener and the adapter share subjectItems, so a tap position maps to the row
            // shown.
            this.listView.setOnItemClickListener(new SubjectClickListener(this, subjectItems));
            this.listView.setAdapter(new SubjectAdapter(this, this.fragment.activity, R.layout.row_chatsubject, subjectItems));
            return;
        }
        // Any response without a true "success" clears the credentials, unlike a missing response,
        // which only shows a toast.
        ChatFragment.clearCredentials(this.fragment, this.preferences);
    }

    SubjectsRequest(ChatFragment chatFragment, Context context, String path, JSONObject params, ListView listView, int textColor, int accentColor, SharedPreferences sharedPreferences) {
        super(context, path, params);
        this.fragment = chatFragment;
        this.listView = listView;
        this.textColor = textColor;
        this.accentColor = accentColor;
        this.preferences = sharedPreferences;
    }
}

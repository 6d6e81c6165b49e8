/*
 * Turns a GetMessages answer into ChatMessage objects and installs a new MessageAdapter on the
 * fragment's message list; a connection error shows a toast.
 */
package com.ixtadex.aicn.chatservice;

import android.content.Context;

import java.util.ArrayList;

import nl.recreatieapps.Molenwaard.R;

import org.json.JSONArray;
import org.json.JSONObject;

// ---------------------------------------------------------------------------
//
class MessagesLoadCallback extends ChatRequestTask
{
    final ChatMessagesFragment owner;


    // ----------------------------------------------------------------------
    //
    MessagesLoadCallback(ChatMessagesFragment fragment, Context context, String command, JSONObject json)
    {
        super(context, command, json);
        owner = fragment;
    }


    // ----------------------------------------------------------------------
    //
    @Override
    public void onError(ResponseStatus status)
    {
        ToastHelper.showToast(owner.activity, R.string.chat_error_no_connection);
    }


    // ----------------------------------------------------------------------
    //
    @Override
    public void onSuccess(JSONObject data)
    {
        // When success is false or missing nothing changes, so the list keeps what it showed
        // before.
        if (ChatRequest.optBooleanSafe(data, "success", false))
        {
            ArrayList<ChatMessage> messages = new ArrayList<>();

            // A missing "messages" array gives null here, which counts as no messages.
            JSONArray json = data.optJSONArray("messages");
            int nMessages = json == null ? 0 : json.length();

            // Entries keep the service's order; an array of three objects gives three rows.
            for (int idx = 0; idx < nMessages; ++ idx)
            {
                messages.add(new ChatMessage(owner, json.optJSONObject(idx)));
            }

            // A new adapter replaces the old one on each load, so the list shows only this answer
            // rather than adding to earlier rows.
            owner.messageList.setAdapter(new MessageAdapter(
                this, owner.activity, R.layout.row_chatmessage, messages
            ));
        }
    }

}

/*
 * Handles the PostChatMessage answer for a message written in ChatMessagesFragment; it reaches
 * that fragment through SendClickListener's owner.
 */
package com.ixtadex.aicn.chatservice;

import android.content.Context;

import nl.recreatieapps.Molenwaard.R;

import org.json.JSONObject;

// ---------------------------------------------------------------------------
//
class PostMessageCallback extends ChatRequestTask
{
    final SendClickListener owner;


    // ----------------------------------------------------------------------
    //
    PostMessageCallback(SendClickListener sendclicklistener, Context context, String command, JSONObject json)
    {
        super(context, command, json);
        owner = sendclicklistener;
    }


    // ----------------------------------------------------------------------
    //
    @Override
    public void onError(ResponseStatus status)
    {
        ToastHelper.showToast(owner.owner.activity, R.string.chat_error_no_connection);
    }


    // ----------------------------------------------------------------------
    //
    @Override
    public void onSuccess(JSONObject data)
    {
        // A confirmed post reloads the whole list so the new message appears. A refused post
        // changes nothing and shows no toast, and closeComposer has already cleared the typed
        // text.
        if (ChatRequest.optBooleanSafe(data, "success", false))
        {
            owner.owner.loadMessages();
        }
    }

}

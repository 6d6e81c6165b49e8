/*
 * Holds one chat message read from a service JSON object through the stamp, name, msg and own
 * keys. A missing text key becomes an empty string, and a missing own flag counts as someone
 * else's message.
 */
package com.ixtadex.aicn.chatservice;

import org.json.JSONObject;

// ---------------------------------------------------------------------------
//
class ChatMessage
{
    public String timestamp;
    public String author;
    public String text;
    public boolean own;


    // ----------------------------------------------------------------------
    //
    public ChatMessage(ChatMessagesFragment fragment, JSONObject json)
    {
        timestamp = json.optString("stamp");
        author = json.optString("name");
        text = json.optString("msg");
        own = json.optBoolean("own", false);
    }

}

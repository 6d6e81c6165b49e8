/*
 * Binds a ChatMessage to a row_chatmessage row, filling the name, timestamp and text views.
 */
package com.ixtadex.aicn.chatservice;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import nl.recreatieapps.Molenwaard.R;

// ---------------------------------------------------------------------------
//
class MessageAdapter extends BaseRowAdapter
{
    MessageAdapter(MessagesLoadCallback callback, Context context, int resource, List objects)
    {
        super(context, resource, objects);
    }


    // ----------------------------------------------------------------------
    //
    @Override
    public void bindView(Context context, View row, Object object, int position)
    {
        ChatMessage message = (ChatMessage)object;

        // The user's own messages show the chat_own_message string in place of the author name.
        // Both branches set tv_name, so a recycled row never keeps the previous author.
        if (message.own)
        {
            ((TextView)row.findViewById(R.id.tv_name)).setText(R.string.chat_own_message);
        }
        else
        {
            ((TextView)row.findViewById(R.id.tv_name)).setText(message.author);
        }

        ((TextView)row.findViewById(R.id.tv_timestamp)).setText(message.timestamp);
        ((TextView)row.findViewById(R.id.tv_message)).setText(message.text);
    }

}

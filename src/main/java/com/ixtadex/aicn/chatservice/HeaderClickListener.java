/*
 * Reloads the subject's messages when the header of ChatMessagesFragment is tapped, by calling its
 * loadMessages, which sends a fresh GetMessages request.
 */
package com.ixtadex.aicn.chatservice;

import android.view.View;

// ---------------------------------------------------------------------------
//
class HeaderClickListener implements View.OnClickListener
{
    final ChatMessagesFragment owner;


    // ----------------------------------------------------------------------
    //
    HeaderClickListener(ChatMessagesFragment fragment)
    {
        owner = fragment;
    }


    // ----------------------------------------------------------------------
    //
    @Override
    public void onClick(View view)
    {
        owner.loadMessages();
    }

}

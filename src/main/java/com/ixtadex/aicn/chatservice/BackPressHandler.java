/*
 * Ties a back-press listener to the messages fragment passed in, kept in owner;
 * ChatMessagesFragment sets it on its input field.
 */
package com.ixtadex.aicn.chatservice;

// ---------------------------------------------------------------------------
//
class BackPressHandler implements BackPressListener
{
    final ChatMessagesFragment owner;


    // ----------------------------------------------------------------------
    //
    BackPressHandler(ChatMessagesFragment fragment)
    {
        owner = fragment;
    }

}

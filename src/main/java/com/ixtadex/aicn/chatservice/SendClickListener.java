/*
 * Runs the post button of ChatMessagesFragment as a two-step toggle on composing. The first tap
 * opens the composer; the second closes it and posts the trimmed text as PostChatMessage.
 */
package com.ixtadex.aicn.chatservice;

import android.view.View;
import android.view.ViewGroup;

import nl.recreatieapps.Molenwaard.R;

// ---------------------------------------------------------------------------
//
class SendClickListener implements View.OnClickListener
{
    final ChatMessagesFragment owner;


    // ----------------------------------------------------------------------
    //
    SendClickListener(ChatMessagesFragment fragment)
    {
        owner = fragment;
    }


    // ----------------------------------------------------------------------
    //
    @Override
    public void onClick(View view)
    {
        if (owner.composing)
        {
            // Read before closeComposer, which empties the field.
            String message = owner.inputField.getText().toString();

            ChatMessagesFragment.closeComposer(owner);

            String trimmedMessage = message.trim();

            // Whitespace-only text closes the composer without sending; "  hi " is sent as "hi".
            if (trimmedMessage.length() > 0)
            {
                try
                {
                    new PostMessageCallback(
                        this, owner.activity,
                        "PostChatMessage",

                        ChatFragment.buildAuthJson()
                            .put("subjectid", owner.subjectId)
                            .put("message", trimmedMessage)
                    );
                }
                catch (Exception ex)
                {
                    ToastHelper.showToast(owner.activity, R.string.chat_error_unexpected);
                }
            }
        }
        else
        {
            owner.newMessageButton.setText("Post");
            owner.inputField.setVisibility(View.VISIBLE);
            // Focus comes first so the keyboard opens for this field.
            owner.inputField.requestFocus();
            owner.inputMethodManager.showSoftInput(owner.inputField, 0);

            // Compose mode hides the header and list and grows the input area from 80 to 228;
            // closeComposer reverses these values.
            owner.header.setVisibility(View.GONE);
            owner.messageList.setVisibility(View.GONE);

            ViewGroup.LayoutParams layout = owner.inputScroll.getLayoutParams();

            layout.height = owner.dpToPx(228);
            owner.inputScroll.setLayoutParams(layout);

            // Set last; the next tap takes the posting branch.
            owner.composing = true;
        }
    }

}

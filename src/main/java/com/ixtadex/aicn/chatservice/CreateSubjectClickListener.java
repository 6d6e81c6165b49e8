/*
 * Sends a new subject from NewSubjectFragment. It trims the title and first message, hides the
 * keyboard, and starts CreateChatSubject with only the title. The message is carried to
 * CreateSubjectCallback for a second request.
 */
package com.ixtadex.aicn.chatservice;

import android.view.View;

import nl.recreatieapps.Molenwaard.R;

// ---------------------------------------------------------------------------
//
class CreateSubjectClickListener implements View.OnClickListener
{
    final NewSubjectFragment owner;


    // ----------------------------------------------------------------------
    //
    CreateSubjectClickListener(NewSubjectFragment fragment)
    {
        owner = fragment;
    }


    // ----------------------------------------------------------------------
    //
    @Override
    public void onClick(View view)
    {
        String title = owner.titleInput.getText().toString().trim();
        String message = owner.messageInput.getText().toString().trim();

        View visibleView = owner.activity.getCurrentFocus();

        // getCurrentFocus is null when no view has focus, and then the hide call is skipped.
        if (visibleView != null)
        {
            owner.inputMethodManager.hideSoftInputFromWindow(
                visibleView.getWindowToken(), 0
            );
        }

        // If either text is empty after trimming, nothing is sent and no message is shown.
        if (title.length() > 0 && message.length() > 0)
        {
            try
            {
                new CreateSubjectCallback(
                    this, owner.activity,
                    "CreateChatSubject",

                    ChatFragment.buildAuthJson()
                        .put("title", title),

                    message, title
                );
            }
            catch (Exception ex)
            {
                ToastHelper.showToast(owner.activity, R.string.chat_error_unexpected);
            }
        }
    }

}

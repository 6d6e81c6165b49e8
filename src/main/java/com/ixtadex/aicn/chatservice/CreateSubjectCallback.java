/*
 * Handles the answer to CreateChatSubject. On success with a positive subjectid, it posts the
 * first message, kept from the form, as a PostChatMessage request for that subject. On failure it
 * picks a toast from useid. It reaches the activity through owner.owner, the listener's
 * NewSubjectFragment.
 */
package com.ixtadex.aicn.chatservice;

import android.content.Context;

import nl.recreatieapps.Molenwaard.R;

import org.json.JSONObject;

// ---------------------------------------------------------------------------
//
class CreateSubjectCallback extends ChatRequestTask
{
    final CreateSubjectClickListener owner;
    final String message;
    final String subjectTitle;


    // ----------------------------------------------------------------------
    //
    CreateSubjectCallback(CreateSubjectClickListener callback, Context context, String command, JSONObject json, String msg, String title)
    {
        super(context, command, json);
        owner = callback;
        message = msg;
        subjectTitle = title;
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
        int subjectId;
        int useId;

        if (ChatRequest.optBooleanSafe(data, "success", false))
        {
            subjectId = data == null ? 0 : data.optInt("subjectid", 0);

            // A success without a positive subjectid stops here with no toast; for example
            // {"success":true} gives 0 and returns.
            if (subjectId <= 0)
            {
                return;
            }
            try
            {
                // subjectId is passed separately so the next callback can open that subject's
                // messages.
                new NewSubjectPostCallback(
                    this, owner.owner.activity,
                    "PostChatMessage",

                    ChatFragment.buildAuthJson()
                        .put("subjectid", subjectId)
                        .put("message", message),

                    subjectId
                );
            }
            catch (Exception ex)
            {
                ToastHelper.showToast(owner.owner.activity, R.string.chat_error_unexpected);
            }
        }
        else
        {
            // A positive useid selects chat_subject_exists, as with {"success":false,"useid":7};
            // no useid gives 0 and chat_error_newsubjectfail.
            useId = data == null ? 0 : data.optInt("useid", 0);
            ToastHelper.showToast(owner.owner.activity, useId > 0 ? R.string.chat_subject_exists : R.string.chat_error_newsubjectfail);
        }
    }

}

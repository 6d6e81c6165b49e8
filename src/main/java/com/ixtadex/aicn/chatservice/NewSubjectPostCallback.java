/*
 * Handles the answer to the first message of a new subject. On success it replaces the new-subject
 * page with ChatMessagesFragment, under chatMessageFragmentTag, for subjectId and the title kept
 * by CreateSubjectCallback. The activity is found three owners up: CreateSubjectCallback, then its
 * click listener, then NewSubjectFragment.
 */
package com.ixtadex.aicn.chatservice;

import android.content.Context;

import androidx.fragment.app.FragmentTransaction;

import com.ixtadex.aicn.MainActivity;

import nl.recreatieapps.Molenwaard.R;

import org.json.JSONObject;

// ---------------------------------------------------------------------------
//
class NewSubjectPostCallback extends ChatRequestTask
{
    final CreateSubjectCallback owner;
    final int subjectId;


    // ----------------------------------------------------------------------
    //
    NewSubjectPostCallback(CreateSubjectCallback callback, Context context, String command, JSONObject json, int subjectid)
    {
        super(context, command, json);
        owner = callback;
        subjectId = subjectid;
    }


    // ----------------------------------------------------------------------
    //
    @Override
    public void onError(ResponseStatus status)
    {
        ToastHelper.showToast(owner.owner.owner.activity, R.string.chat_error_no_connection);
    }


    // ----------------------------------------------------------------------
    //
    @Override
    public void onSuccess(JSONObject data)
    {
        // If the post is not confirmed, the user stays on the form even though the subject was
        // already created.
        if (ChatRequest.optBooleanSafe(data, "success", false))
        {
            FragmentTransaction fragmentTransaction = owner.owner.owner.activity.getSupportFragmentManager().beginTransaction();

            // Entering new animation.

            fragmentTransaction.setCustomAnimations(R.anim.fragment_fadein, R.anim.fragment_fadeout);

            // The two-argument constructor also fills the arguments bundle, so the messages page
            // can be recreated with the same subject.
            fragmentTransaction.replace(R.id.activity_main_content_frame, new ChatMessagesFragment(subjectId, owner.subjectTitle), MainActivity.chatMessageFragmentTag);
            fragmentTransaction.commit();
        }
    }

}

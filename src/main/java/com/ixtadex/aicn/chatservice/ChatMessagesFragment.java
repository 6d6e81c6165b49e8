/*
 * Shows the messages of one subject and lets the user post new ones. The subject id and title
 * travel in the fragment arguments; loadMessages sends GetMessages for that id, and
 * MessagesLoadCallback fills messageList with the answer. The page has two states, kept in
 * composing. In the reading state the header and list are visible; in the composing state
 * SendClickListener hides them and enlarges the input area, and closeComposer restores them.
 * Header taps reload the list, and so does a successful post.
 */
package com.ixtadex.aicn.chatservice;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtadex.aicn.Classes.AppPreferences;
import com.ixtadex.aicn.Classes.DpFragment;
import com.ixtadex.aicn.MainActivity;
import com.ixtadex.aicn.menu.Section;

import nl.recreatieapps.Molenwaard.R;

// ---------------------------------------------------------------------------
//
public class ChatMessagesFragment extends DpFragment
{
    private RelativeLayout rootView;

    Button newMessageButton;
    LinearLayout header;
    ListView messageList;
    ScrollView inputScroll;
    EditTextBackEvent inputField;
    /**
     * True while the input field is open; SendClickListener uses it to choose between opening the
     * composer and posting, and closeComposer sets it back to false.
     */
    boolean composing;

    FragmentActivity activity;
    InputMethodManager inputMethodManager;

    private String subjectTitle;
    /**
     * Package-private because SendClickListener reads it for the subjectid of each post.
     */
    int subjectId;


    // ----------------------------------------------------------------------
    //
    @Override
    public View onCreateView(LayoutInflater in, ViewGroup container, Bundle state)
    {
        activity = super.getActivity();
        // Read back from the arguments, which the system keeps when it recreates this page.
        subjectId = getArguments().getInt("subjectid");
        subjectTitle = getArguments().getString("subjecttitle");
        inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        rootView = (RelativeLayout)in.inflate(R.layout.fragment_chat_messages, container, false);

        newMessageButton = rootView.findViewById(R.id.btn_chat_newmessage);
        header = rootView.findViewById(R.id.ll_chat_messages_header);
        messageList = rootView.findViewById(R.id.lv_chat_messages);
        inputScroll = rootView.findViewById(R.id.sv_chat_newmessage);
        inputField = rootView.findViewById(R.id.et_chat_newmessage);

        // Gives the field's back listener this fragment, so a back press in the input field can
        // reach the page.
        inputField.setBackListener(new BackPressHandler(this));

        TextView subjectLabel = rootView.findViewById(R.id.tv_chat_messages_subject);

        subjectLabel.setText(subjectTitle);

        // Requested only after messageList and activity are set, since MessagesLoadCallback uses
        // both.
        loadMessages();

        header.setOnClickListener(new HeaderClickListener(this));
        MainActivity.applyHeaderImage(this.activity, rootView);
        MainActivity.applyBackground(this.activity, rootView, Section.MessageBoard);

        // Decorate page background, texts and buttons...

        int bgcolor = AppPreferences.getBackgroundColor(activity);
        int txtcolor = AppPreferences.getTextColor(activity);

        GradientDrawable headerback = new GradientDrawable();
        int radius = dpToPx(6);

        // All eight radii are set, so this header is rounded on every corner; on the other chat
        // pages the header joins a body below and is rounded only on top.
        headerback.setCornerRadii(new float[]
        {
            radius, radius, radius, radius,
            radius, radius, radius, radius
        });

        float alpha = 1.0f;

        headerback.setColor(com.facebook.V0.ViewHelpers.colorWithAlpha(alpha, bgcolor));

        header.setBackground(headerback);

        subjectLabel.setTextColor(txtcolor);

        // Create message input layout background shape

        GradientDrawable newmsgback = new GradientDrawable();

        newmsgback.setCornerRadii(new float[]
        {
            radius, radius, radius, radius,
            radius, radius, radius, radius
        });

        newmsgback.setColor(com.facebook.V0.ViewHelpers.colorWithAlpha(alpha, bgcolor));

        final View newmessage = rootView.findViewById(R.id.ll_chat_newmessage);

        newmessage.setBackground(newmsgback);

        int btnbgcolor = AppPreferences.getButtonBackgroundColor(activity);
        int btntxtcolor = AppPreferences.getButtonTextColor(activity);

        com.facebook.V0.ViewHelpers.styleButton(
            newMessageButton, btnbgcolor, btntxtcolor, 1.0f
        );

        newMessageButton.setOnClickListener(new SendClickListener(this));

        return rootView;
    }


    // ----------------------------------------------------------------------
    //
    public ChatMessagesFragment()
    {
    }


    // ----------------------------------------------------------------------
    //
    ChatMessagesFragment(int subjectid, String subjecttitle)
    {
        // The fields are set directly and also copied into a fresh arguments bundle, because
        // onCreateView reads only the bundle. Precondition: subjectid and subjecttitle must be in
        // the arguments before the view is created.
        subjectId = subjectid;
        subjectTitle = subjecttitle;
        setArguments(new Bundle());
        getArguments().putInt("subjectid", subjectid);
        getArguments().putString("subjecttitle", subjecttitle);
    }


    // ----------------------------------------------------------------------
    //
    static void closeComposer(ChatMessagesFragment chatmessagesfragment)
    {
        // Undoes SendClickListener's compose state. It hides the keyboard and input field, clears
        // the text, and restores the button label, header and list. It also shrinks the input area
        // from the 228 used while composing back to 80.
        InputMethodManager inputMethodManager = chatmessagesfragment.inputMethodManager;
        EditTextBackEvent inputField = chatmessagesfragment.inputField;

        inputMethodManager.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
        inputField.setVisibility(View.GONE);
        // The text is cleared here, so a caller that posts must read it first, as
        // SendClickListener does.
        inputField.setText("");

        chatmessagesfragment.newMessageButton.setText(R.string.chat_button_newmessage);
        chatmessagesfragment.header.setVisibility(View.VISIBLE);
        chatmessagesfragment.messageList.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams layout = chatmessagesfragment.inputScroll.getLayoutParams();

        layout.height = chatmessagesfragment.dpToPx(80);
        chatmessagesfragment.inputScroll.setLayoutParams(layout);
        chatmessagesfragment.composing = false;
    }


    // ----------------------------------------------------------------------
    //
    final void loadMessages()
    {
        // Each call builds a new request. Exceptions from adding subjectid or building the auth
        // body show a generic error toast instead of loading.
        try
        {
            new MessagesLoadCallback(
                this, activity,
                "GetMessages",

                ChatFragment.buildAuthJson()
                    .put("subjectid", subjectId)
            );
        }
        catch (Exception ex)
        {
            ToastHelper.showToast(activity, R.string.chat_error_unexpected);
        }
    }

}

/*
 * Shows the form for starting a subject: a title, a first message, and a button whose
 * CreateSubjectClickListener sends them. The inputs and inputMethodManager are package-private
 * because that listener reads the texts and hides the keyboard through them. The callbacks further
 * down the chain reach the activity through this fragment. The header and body are styled as one
 * card in the app's colors, the header rounded on top and the body on the bottom.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtadex.aicn.Classes.AppPreferences;
import com.ixtadex.aicn.Classes.DpFragment;
import com.ixtadex.aicn.MainActivity;
import com.ixtadex.aicn.menu.Section;

import nl.recreatieapps.Molenwaard.R;

// ---------------------------------------------------------------------------
//
public class NewSubjectFragment extends DpFragment
{
    private RelativeLayout rootView;

    /**
     * Read by CreateSubjectClickListener and, through it, by the create and post callbacks to show
     * toasts and switch fragments.
     */
    FragmentActivity activity;
    InputMethodManager inputMethodManager;

    EditText titleInput;
    EditText messageInput;


    // ----------------------------------------------------------------------
    //
    @Override
    public View onCreateView(LayoutInflater in, ViewGroup container, Bundle state)
    {
        activity = super.getActivity();
        inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        rootView = (RelativeLayout)in.inflate(R.layout.fragment_chat_newsubject, container, false);

        MainActivity.applyHeaderImage(this.activity, rootView);
        MainActivity.applyBackground(this.activity, rootView, Section.MessageBoard);

        // Many different color combi's, get all early...

        int bgcolor = AppPreferences.getBackgroundColor(activity);
        int txtcolor = AppPreferences.getTextColor(activity);

        int btnbgcolor = AppPreferences.getButtonBackgroundColor(activity);
        int btntxtcolor = AppPreferences.getButtonTextColor(activity);

        // The listener reads these fields on each click, so it sees the current text.
        titleInput = rootView.findViewById(R.id.et_chat_newsubjecttitle);
        messageInput = rootView.findViewById(R.id.et_chat_newmessage);

        final Button send = rootView.findViewById(R.id.btn_chat_createsubject);

        send.setOnClickListener(new CreateSubjectClickListener(this));

        LinearLayout header = rootView.findViewById(R.id.ll_chat_newsubject_header);

        GradientDrawable headerback = new GradientDrawable();

        int radius = dpToPx(6);

        // Only the top two corners are rounded; the body below gets the bottom two, so the two
        // blocks meet flat.
        headerback.setCornerRadii(new float[]
        {
            radius, radius, radius, radius,
            0, 0, 0, 0
        });

        float alpha = 0.95f;

        headerback.setColor(com.facebook.V0.ViewHelpers.colorWithAlpha(alpha, bgcolor));

        header.setBackground(headerback);

        LinearLayout body = rootView.findViewById(R.id.ll_chat_newsubject_body);

        com.facebook.V0.ViewHelpers.setRoundedBackground(body, bgcolor, alpha, new float[]
        {
            0, 0, 0, 0,
            radius, radius, radius, radius
        });

        // Looks up the same button as send above and styles it.
        com.facebook.V0.ViewHelpers.styleButton(
             rootView.findViewById(R.id.btn_chat_createsubject), btnbgcolor, btntxtcolor, 1.0f
        );

        TextView headerTitle = rootView.findViewById(R.id.tv_chat_newsubject_header);
        TextView summary = rootView.findViewById(R.id.tv_chat_newsubject_subheader);

        headerTitle.setTextColor(txtcolor);
        summary.setTextColor(txtcolor);

        return rootView;
    }

}

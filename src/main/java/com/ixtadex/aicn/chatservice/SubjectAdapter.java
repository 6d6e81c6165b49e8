/*
 * Binds each SubjectItem row. The title is shown in the request's text color, and the background
 * shows a fixed color while pressed and the rounded accent background otherwise.
 */
package com.ixtadex.aicn.chatservice;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import nl.recreatieapps.Molenwaard.R;

class SubjectAdapter extends BaseRowAdapter {
    final SubjectsRequest owner;

    @Override
    public void bindView(Context context, View view, Object item, int position) {
        SubjectItem subjectItem = (SubjectItem) item;
        TextView textView = view.findViewById(R.id.tv_title);
        textView.setText(subjectItem.title);
        textView.setTextColor(this.owner.textColor);
        // A new drawable is built on every bind; rows are recycled, so each bind overwrites the
        // previous background.
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The empty state set must be added last, because StateListDrawable picks the first
        // matching entry and an empty set matches every state.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(-14618384));
        stateListDrawable.addState(new int[0], com.facebook.V0.ViewHelpers.roundedBackground(view, this.owner.accentColor, 1.0f, null));
        view.setBackground(stateListDrawable);
    }

    SubjectAdapter(SubjectsRequest subjectsRequest, Context context, int resource, List subjects) {
        super(context, resource, subjects);
        this.owner = subjectsRequest;
    }
}

/*
 * On click it shows the event popup for its bundle in the stored view group, the same call
 * CellClickListener makes; the clicked view is not used.
 */
package com.ixtadex.aicn.ui;

import android.view.View;
import android.view.ViewGroup;

import com.ixtadex.aicn.Classes.ContentBundle;

class EventInfoClickListener implements View.OnClickListener {
    final EventsFragment fragment;
    final ViewGroup group;
    final ContentBundle bundle;

    EventInfoClickListener(EventsFragment fragment, ViewGroup group, ContentBundle contentBundle) {
        this.fragment = fragment;
        this.group = group;
        this.bundle = contentBundle;
    }

    @Override
    public void onClick(View v) {
        fragment.showEventPopup(group, bundle);
    }
}

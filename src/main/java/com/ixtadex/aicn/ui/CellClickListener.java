/*
 * On click it asks the events fragment to show the event popup for the stored bundle inside the
 * view group given at construction; the clicked view itself is not used.
 */
package com.ixtadex.aicn.ui;

import android.view.View;
import android.view.ViewGroup;

import com.ixtadex.aicn.Classes.ContentBundle;

class CellClickListener implements View.OnClickListener {
    final EventsFragment fragment;
    final ViewGroup group;
    final ContentBundle bundle;

    CellClickListener(EventsFragment fragment, ViewGroup group, ContentBundle contentBundle) {
        this.fragment = fragment;
        this.group = group;
        this.bundle = contentBundle;
    }

    @Override
    public void onClick(View v) {
        fragment.showEventPopup(group, bundle);
    }
}

/*
 * On click it asks the events fragment to open the event data for the bundle's event id, passing
 * false and the bundle's title.
 */
package com.ixtadex.aicn.ui;

import android.view.View;

import com.ixtadex.aicn.Classes.ContentBundle;

class CategoryClickListener implements View.OnClickListener {
    final EventsFragment fragment;
    final ContentBundle bundle;

    CategoryClickListener(EventsFragment fragment, ContentBundle contentBundle) {
        this.fragment = fragment;
        this.bundle = contentBundle;
    }

    @Override
    public void onClick(View v) {
        this.fragment.openEventData(bundle.eventId, false, bundle.title);
    }
}

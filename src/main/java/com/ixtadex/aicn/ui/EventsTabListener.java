/*
 * On click it enables the activities button, disables the dates button, and asks the events
 * fragment to open event data with id 0, true and the Events section title.
 */
package com.ixtadex.aicn.ui;

import android.view.View;
import android.widget.Button;

import com.ixtadex.aicn.common.DataRepository;
import com.ixtadex.aicn.menu.Section;

class EventsTabListener implements View.OnClickListener {
    final EventsFragment fragment;
    final Button activitiesButton;
    final Button datesButton;

    EventsTabListener(EventsFragment fragment, Button activitiesButton, Button datesButton) {
        this.fragment = fragment;
        this.activitiesButton = activitiesButton;
        this.datesButton = datesButton;
    }

    @Override
    public void onClick(View v) {
        activitiesButton.setEnabled(true);
        datesButton.setEnabled(false);

        // The section title is looked up through the fragment's activity field, so that field must
        // be set before a click arrives.
        this.fragment.openEventData(0, true, DataRepository.getSectionTitle(this.fragment.activity, Section.Events));
    }
}

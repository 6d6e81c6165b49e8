/*
 * Handles a tap on the events tab: toggles the two tab buttons, refreshes the title with the
 * Events section title, and reloads events into the container starting from the owner's current
 * page.
 */
package com.ixtadex.aicn.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixtadex.aicn.menu.Section;

class EventsTabClickListener implements View.OnClickListener {
    final TextView titleView;
    final Button inactiveButton;
    final ViewGroup container;
    final Button activeButton;
    final EventDatesFragment owner;

    EventsTabClickListener(EventDatesFragment eventDatesFragment, Button activeButton, Button inactiveButton,
                           TextView titleView, ViewGroup container) {
        this.owner = eventDatesFragment;
        this.activeButton = activeButton;
        this.inactiveButton = inactiveButton;
        this.titleView = titleView;
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        // Enabling one button and disabling the other makes the pair act as a toggle; the disabled
        // button cannot be tapped again until something re-enables it.
        activeButton.setEnabled(true);
        inactiveButton.setEnabled(false);

        // The title keeps its current text when the view is missing or the repository title is
        // null or empty.
        if(titleView != null){
            String text = com.ixtadex.aicn.common.DataRepository.getSectionTitle(owner.activity,
                    Section.Events);
            if(text != null && !text.isEmpty()){
                titleView.setText(text);
            }
        }

        // Passes event id 0 and useDataView true, unlike the paging listeners, which pass their
        // stored id and flag.
        owner.loadEvents(container, owner.page, 0, true);
    }
}

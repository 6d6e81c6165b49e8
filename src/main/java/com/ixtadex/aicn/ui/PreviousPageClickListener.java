/*
 * Moves EventDatesFragment's event list back by seven in its shared page field, then reloads it
 * with the stored event id and view flag.
 */
package com.ixtadex.aicn.ui;

import android.view.View;
import android.view.ViewGroup;

class PreviousPageClickListener implements View.OnClickListener {
    final int eventId;
    final ViewGroup group;
    final EventDatesFragment owner;
    final boolean useDataView;
    PreviousPageClickListener(EventDatesFragment eventDatesFragment, ViewGroup daysList,
                              int eventId, boolean useDataView) {
        this.owner = eventDatesFragment;
        this.group = daysList;
        this.eventId = eventId;
        this.useDataView = useDataView;
    }

    @Override
    public void onClick(View v) {
        // The inverse of the next-page step, e.g. 14 becomes 7; the new value stays on the owner
        // for later loads.
        owner.page -= 7;
        owner.loadEvents(group, owner.page, eventId, useDataView);
    }
}

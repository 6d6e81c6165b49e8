/*
 * Moves EventDatesFragment's event list forward by seven in its shared page field, then reloads it
 * with the stored event id and view flag.
 */
package com.ixtadex.aicn.ui;

import android.view.View;
import android.view.ViewGroup;

class NextPageClickListener  implements View.OnClickListener {
    final int eventId;
    final ViewGroup group;
    final EventDatesFragment owner;
    final boolean useDataView;
    NextPageClickListener(EventDatesFragment eventDatesFragment, ViewGroup daysList,
                          int eventId, boolean useDataView) {
        this.owner = eventDatesFragment;
        this.group = daysList;
        this.eventId = eventId;
        this.useDataView = useDataView;
    }

    @Override
    public void onClick(View v) {
        // The page field is shared with PreviousPageClickListener and persists on the owner; e.g.
        // 0 becomes 7, and a later back tap returns it to 0.
        owner.page += 7;
        owner.loadEvents(group, owner.page, eventId, useDataView);
    }
}

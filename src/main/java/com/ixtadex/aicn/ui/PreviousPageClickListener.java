package com.ixtadex.aicn.ui;

import android.view.View;
import android.view.ViewGroup;

/**
 * Moves the events view back one week and reloads it.
 */
class PreviousPageClickListener implements View.OnClickListener {
    final int position;
    final ViewGroup group;
    final EventDatesFragment owner;
    final boolean animated;
    PreviousPageClickListener(EventDatesFragment eventDatesFragment, ViewGroup daysList,
                              int selectedposition, boolean animate) {
        this.owner = eventDatesFragment;
        this.group = daysList;
        this.position = selectedposition;
        this.animated = animate;
    }

    @Override
    public void onClick(View v) {
        // The page is a day offset, so one step is 7 days; it can go negative.
        owner.page -= 7;
        owner.loadEvents(group, owner.page, position, animated);
    }
}

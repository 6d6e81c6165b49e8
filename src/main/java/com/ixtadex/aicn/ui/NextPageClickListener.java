package com.ixtadex.aicn.ui;

import android.view.View;
import android.view.ViewGroup;

/**
 * Moves the events view forward one week and reloads it.
 */
class NextPageClickListener  implements View.OnClickListener {
    final int position;
    final ViewGroup group;
    final EventDatesFragment owner;
    final boolean animated;
    NextPageClickListener(EventDatesFragment eventDatesFragment, ViewGroup daysList,
                          int selectedposition, boolean animate) {
        this.owner = eventDatesFragment;
        this.group = daysList;
        this.position = selectedposition;
        this.animated = animate;
    }

    @Override
    public void onClick(View v) {
        // One step adds 7 days to the page offset.
        owner.page += 7;
        owner.loadEvents(group, owner.page, position, animated);
    }
}

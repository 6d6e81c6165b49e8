package com.ixtadex.aicn.ui;

import android.view.View;
import android.view.ViewGroup;

/**
 * Moves the events view forward one week and reloads it.
 */
class NextPageClickListener  implements View.OnClickListener {
    final int position;
    final ViewGroup group;
    final EventsFragment2 owner;
    final boolean animated;
    NextPageClickListener(EventsFragment2 eventsFragment2, ViewGroup daysList,
                          int selectedposition, boolean animate) {
        this.owner = eventsFragment2;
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

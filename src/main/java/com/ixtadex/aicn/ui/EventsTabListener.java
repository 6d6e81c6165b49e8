package com.ixtadex.aicn.ui;

import android.view.View;
import android.widget.Button;

import com.ixtadex.aicn.common.DataRepository;
import com.ixtadex.aicn.menu.Section;

class EventsTabListener implements View.OnClickListener {
    final EventsFragment fragment;
    final Button dayButton;
    final Button weekButton;

    EventsTabListener(EventsFragment fragment, Button dayButton, Button weekButton) {
        this.fragment = fragment;
        this.dayButton = dayButton;
        this.weekButton = weekButton;
    }

    @Override
    public void onClick(View v) {
        dayButton.setEnabled(true);
        weekButton.setEnabled(false);

        this.fragment.openEventData(0, true, DataRepository.getSectionTitle(this.fragment.activity, Section.Events));
    }
}

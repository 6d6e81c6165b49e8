/*
 * The click leaves the event dates screen for a newly created events list. Button states are set
 * first, then a single fade transaction takes this fragment out and puts the new list fragment
 * into the main content frame.
 */
package com.ixtadex.aicn.ui;

import android.view.View;
import android.widget.Button;

import com.ixtadex.aicn.MainActivity;

import nl.recreatieapps.Molenwaard.R;

/**
 * Replaces the booking screen with a new events list and sets the dates and activities buttons' enabled
 * states.
 */
class ShowEventsListListener implements View.OnClickListener {
    final EventDatesFragment fragment;
    final Button datesButton;
    final Button activitiesButton;

    @Override
    public void onClick (View view) {
        datesButton.setEnabled(true);
        activitiesButton.setEnabled(false);

        androidx.fragment.app.Fragment currentFragment = fragment;
        // The fragment manager comes from this fragment itself, so the fragment must still be
        // added when the click arrives.
        androidx.fragment.app.FragmentTransaction ft = currentFragment.getFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fragment_fadein, R.anim.fragment_fadeout);
        // The fragment is removed and replaced in one transaction. replace also removes any other
        // fragment in that frame before the new list is added under the events list tag.
        ft.remove(currentFragment);
        ft.replace(R.id.activity_main_content_frame, EventsFragment.newInstance(), MainActivity.eventsListFragmentTag);
        // commit schedules the transaction to run later and throws if the activity's state has
        // already been saved.
        ft.commit();
    }

    ShowEventsListListener(EventDatesFragment fragment, Button datesButton, Button activitiesButton) {
        this.fragment = fragment;
        this.datesButton = datesButton;
        this.activitiesButton = activitiesButton;
    }
}

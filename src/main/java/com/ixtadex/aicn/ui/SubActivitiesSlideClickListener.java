/*
 * Click handler that opens the secondary fragment for the event id in args[0], then turns the
 * stored button's text white.
 */
package com.ixtadex.aicn.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

class SubActivitiesSlideClickListener implements View.OnClickListener {
    final ActivitiesFragment fragment;
    final Object[] args;
    final Button button;

    SubActivitiesSlideClickListener(ActivitiesFragment fragment, Object[] args, Button button) {
        this.fragment = fragment;
        this.args = args;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        // args[0] and args[5] must both hold Integer values, or the casts throw before anything
        // changes.
        int action = (Integer)args[5];
        int eventid = (Integer)args[0];
        ActivitiesFragment.showSecondaryFragment(fragment, eventid);
        // The colour is set after the fragment switch is requested. Nothing in this handler sets
        // it back.
        button.setTextColor(Color.WHITE);
    }
}

/*
 * Click handler that reads the event id from args[0] and an action code from args[5]. An action of
 * -1 opens the secondary fragment for that event, and any other value opens the detail fragment.
 */
package com.ixtadex.aicn.ui;

import android.view.View;

class ActivityButtonClickListener implements View.OnClickListener {
    final ActivitiesFragment fragment;
    final Object[] args;

    ActivityButtonClickListener(ActivitiesFragment fragment, Object[] args) {
        this.fragment = fragment;
        this.args = args;
    }

    @Override
    public void onClick(View view) {
        // Both slots must hold Integer values. A null slot fails on unboxing, and any other type
        // fails on the cast.
        int action = (Integer)args[5];
        int eventid = (Integer)args[0];
        if (action == -1) {
            ActivitiesFragment.showSecondaryFragment(fragment, eventid);
        } else {
            ActivitiesFragment.showDetailFragment(fragment, eventid);
        }
    }
}

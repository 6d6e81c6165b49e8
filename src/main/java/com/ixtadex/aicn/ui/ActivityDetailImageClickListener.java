/*
 * Click handler that opens the detail fragment of ActivitiesFragment for the event id held in
 * args[0].
 */
package com.ixtadex.aicn.ui;

import android.view.View;

class ActivityDetailImageClickListener implements View.OnClickListener {
    final ActivitiesFragment fragment;
    final Object[] args;

    ActivityDetailImageClickListener(ActivitiesFragment fragment, Object[] args) {
        this.fragment = fragment;
        this.args = args;
    }

    @Override
    public void onClick(View view) {
        // args[5] must also hold an Integer, or this cast throws before the detail fragment opens.
        int action = (Integer)args[5];
        int eventid = (Integer)args[0];

        ActivitiesFragment.showDetailFragment(fragment, eventid);
    }
}

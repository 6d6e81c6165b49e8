package com.ixtadex.aicn.ui;

import android.view.View;

/**
 * Opens the item at the stored position when a slot is clicked.
 */
class SlotClickListener implements View.OnClickListener {
    final ActivitiesFragment2 owner;
    final int position;
    final Object[] args;

    SlotClickListener(ActivitiesFragment2 owner, int position, Object[] values) {
        this.owner = owner;
        this.position = position;
        this.args = values;
    }

    @Override
    public void onClick(View view) {
        // The first value must be an Integer. Any other type throws a ClassCastException here.
        ActivitiesFragment2.showFragment(this.owner, this.position, (Integer) args[0]);
    }
}

package com.ixtadex.aicn.ui;

import android.view.View;

/**
 * Opens the item at the stored position when a slot is clicked.
 */
class SlotClickListener implements View.OnClickListener {
    final SubActivitiesFragment owner;
    final int position;
    final Object[] args;

    SlotClickListener(SubActivitiesFragment owner, int position, Object[] values) {
        this.owner = owner;
        this.position = position;
        this.args = values;
    }

    @Override
    public void onClick(View view) {
        // The first value must be an Integer. Any other type throws a ClassCastException here.
        SubActivitiesFragment.showFragment(this.owner, this.position, (Integer) args[0]);
    }
}

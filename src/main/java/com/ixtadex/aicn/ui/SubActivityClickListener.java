/*
 * Click listener that calls SubActivitiesFragment.showFragment with its parent id and the first
 * stored value, which must be an Integer.
 */
package com.ixtadex.aicn.ui;

import android.view.View;

class SubActivityClickListener implements View.OnClickListener {
    final SubActivitiesFragment owner;
    final int parentId;
    final Object[] args;

    SubActivityClickListener(SubActivitiesFragment owner, int parentId, Object[] values) {
        this.owner = owner;
        this.parentId = parentId;
        this.args = values;
    }

    @Override
    public void onClick(View view) {
        SubActivitiesFragment.showFragment(this.owner, this.parentId, (Integer) args[0]);
    }
}

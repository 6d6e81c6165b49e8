/*
 * Click handler that forwards every tap to StartFragment.showVariableFragment, passing along the
 * fragment it was built with.
 */
package com.ixtadex.aicn.ui;

import android.view.View;

class ActionBarButtonClickListener implements View.OnClickListener {
    final StartFragment holder;
    ActionBarButtonClickListener(StartFragment fragment) {
        holder = fragment;
    }
    @Override
    public void onClick(View v) {
        StartFragment.showVariableFragment(holder);
    }
}

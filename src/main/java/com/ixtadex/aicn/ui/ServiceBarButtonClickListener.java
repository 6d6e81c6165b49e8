/*
 * Click handler that calls StartFragment.openPlanActivity for the fragment it holds.
 */
package com.ixtadex.aicn.ui;

import android.view.View;

class ServiceBarButtonClickListener implements View.OnClickListener {
    final StartFragment holder;
    ServiceBarButtonClickListener(StartFragment fragment) {
        holder = fragment;
    }
    @Override
    public void onClick(View v) {
        StartFragment.openPlanActivity(holder);
    }
}

/*
 * Click handler that calls StartFragment.openPlanActivity for the fragment it holds, the same as
 * the service bar button.
 */
package com.ixtadex.aicn.ui;

import android.view.View;

class ServiceBarTextClickListener implements View.OnClickListener {
    final StartFragment holder;
    ServiceBarTextClickListener(StartFragment fragment) {
        holder = fragment;
    }
    @Override
    public void onClick(View v) {
        StartFragment.openPlanActivity(holder);
    }
}

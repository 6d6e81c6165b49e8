/*
 * Back-header handler for the plan screen: it logs the click and finishes PlanActivity, closing
 * that screen.
 */
package com.ixtadex.aicn;

import android.util.Log;
import android.view.View;

class HeaderBackClickListener implements View.OnClickListener {
    final PlanActivity activity;

    HeaderBackClickListener(PlanActivity planActivity) {
        this.activity = planActivity;
    }

    public void onClick(View view) {
        Log.d("YOUR-TAG-NAME", "id header_back: ");
        this.activity.finish();
    }
}

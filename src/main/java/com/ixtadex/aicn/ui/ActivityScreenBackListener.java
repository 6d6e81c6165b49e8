/*
 * Back-header click handler for ActivityScreen: logs the tap and calls navigateBack on the hosting
 * activity, which must therefore be a MainActivity.
 */
package com.ixtadex.aicn.ui;

import android.util.Log;
import android.view.View;

import com.ixtadex.aicn.MainActivity;

class ActivityScreenBackListener implements View.OnClickListener {
    final ActivityScreen fragment;

    @Override
    public void onClick(View v) {
        Log.d("YOUR-TAG-NAME","id ActivityFragment: ");
        ((MainActivity) fragment.getActivity()).navigateBack();
    }

    ActivityScreenBackListener(ActivityScreen activityScreen) {
        fragment = activityScreen;
    }
}

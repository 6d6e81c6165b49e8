/*
 * Click handler that writes a debug log line, then casts the fragment's host activity to
 * MainActivity and asks it to navigate back. The cast throws if the host is a different activity.
 */
package com.ixtadex.aicn.ui;

import android.util.Log;
import android.view.View;

import com.ixtadex.aicn.MainActivity;

class ActivitiesBackListener implements View.OnClickListener {
    final ActivitiesFragment fragment;

    @Override
    public void onClick(View v) {
        Log.d("YOUR-TAG-NAME", "id ActivitiesFragment: ");
        ((MainActivity) fragment.getActivity()).navigateBack();
    }

    ActivitiesBackListener(ActivitiesFragment fragment) {
        this.fragment = fragment;
    }
}

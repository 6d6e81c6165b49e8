/*
 * Handles a click on a fragment's header back area by calling navigateBack on the host activity,
 * which must be a MainActivity while the fragment is attached.
 */
package com.ixtadex.aicn.ui;

import android.util.Log;
import android.view.View;

import com.ixtadex.aicn.MainActivity;

class ActivityBackListener implements View.OnClickListener {
    final androidx.fragment.app.Fragment fragment;

    ActivityBackListener(androidx.fragment.app.Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View p_pView) {
        Log.d("YOUR-TAG-NAME", "id ActivityFragment: ");
        ((MainActivity)fragment.getActivity()).navigateBack();
    }
}

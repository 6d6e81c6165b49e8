/*
 * Back-header handler for any fragment: each tap casts the host activity to MainActivity and calls
 * navigateBack, so the host must be MainActivity.
 */
package com.ixtadex.aicn.ui;

import android.view.View;

import com.ixtadex.aicn.MainActivity;

class FragmentBackListener implements View.OnClickListener {
    final androidx.fragment.app.Fragment fragment;

    FragmentBackListener(androidx.fragment.app.Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View p_pView) {
        ((MainActivity) fragment.getActivity()).navigateBack();
    }
}

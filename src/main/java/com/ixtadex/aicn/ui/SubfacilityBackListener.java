/*
 * Handles the sub-facility list's back area by calling navigateBack on the host activity, which
 * must be a MainActivity while attached.
 */
package com.ixtadex.aicn.ui;

import android.view.View;

import com.ixtadex.aicn.MainActivity;

class SubfacilityBackListener implements View.OnClickListener {
    final SubfacilitiesFragment fragment;

    @Override
    public void onClick(View p_pView) {
        ((MainActivity)fragment.getActivity()).navigateBack();
    }

    SubfacilityBackListener(SubfacilitiesFragment fragment) {
        this.fragment = fragment;
    }
}

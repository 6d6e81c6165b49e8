/*
 * Click listener that asks the facilities fragment's host, cast to MainActivity, to navigate back;
 * any other host type throws.
 */
package com.ixtadex.aicn.ui;

import android.view.View;

import com.ixtadex.aicn.MainActivity;

class MenuBackClick implements View.OnClickListener {
    final FacilitiesFragment fragment;

    @Override
    public void onClick(View v) {
        ((MainActivity) fragment.getActivity()).navigateBack();
    }

    MenuBackClick(FacilitiesFragment facilities) {
        fragment = facilities;
    }
}

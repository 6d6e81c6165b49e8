package com.ixtadex.aicn.ui;

import android.util.Log;
import android.view.View;

import com.ixtadex.aicn.MainActivity;

class ActivityBackListener implements View.OnClickListener {
    final ListFragment fragment;

    ActivityBackListener(ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View p_pView) {
        Log.d("YOUR-TAG-NAME", "id ActivityFragment: ");
        ((MainActivity)fragment.getActivity()).navigateBack();
    }
}

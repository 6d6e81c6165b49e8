package com.ixtadex.aicn.ui;

import android.view.View;

import com.ixtadex.aicn.MainActivity;

class HeaderBackListener2 implements View.OnClickListener {
    final androidx.fragment.app.Fragment viewCallback;

    HeaderBackListener2(androidx.fragment.app.Fragment viewCallback) {
        this.viewCallback = viewCallback;
    }

    @Override
    public void onClick(View p_pView) {
        ((MainActivity) viewCallback.getActivity()).navigateBack();
    }
}

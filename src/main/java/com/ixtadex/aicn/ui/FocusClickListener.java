package com.ixtadex.aicn.ui;

import android.view.View;

class FocusClickListener implements View.OnClickListener {
    final ViewCallback viewCallback;

    FocusClickListener(ViewCallback viewCallback) {
        this.viewCallback = viewCallback;
    }

    @Override
    public void onClick(View v) {
        // Hands focusing to the callback's focus routine.
        viewCallback.focus();
    }
}

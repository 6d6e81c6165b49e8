package com.ixtadex.aicn.ui;

import android.view.View;

class ControllerClickListener implements View.OnClickListener {

    final StartFragment controller;

    ControllerClickListener(StartFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        StartFragment.openServicesFragment(controller);
    }
}

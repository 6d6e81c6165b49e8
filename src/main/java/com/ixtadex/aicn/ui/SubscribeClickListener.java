/*
 * On click, opens the event dates fragment's reservation popup, passing the container and the item
 * array captured when the listener was created.
 */
package com.ixtadex.aicn.ui;

import android.view.View;
import android.view.ViewGroup;

class SubscribeClickListener implements View.OnClickListener {

    final EventDatesFragment controller;
    final ViewGroup container;
    final String[] items;

    SubscribeClickListener(EventDatesFragment controller, ViewGroup container, String[] items) {
        this.controller = controller;
        this.container = container;
        this.items = items;
    }

    @Override
    public void onClick(View v) {
        controller.showReservationPopup(container, items);
    }
}

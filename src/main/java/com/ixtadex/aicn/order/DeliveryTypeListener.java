package com.ixtadex.aicn.order;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * Shows the pickup or delivery summary text for the chosen delivery type.
 */
class DeliveryTypeListener implements AdapterView.OnItemSelectedListener {
    final int colorPrimary;
    final OrderDetailsScreen screen;
    final TextView summaryDelivery;


    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        TextView textView = (TextView) adapterView.getChildAt(0);
        textView.setTextColor(this.colorPrimary);
        String summaryText = null;
        // Compares against the translated label, so any text other than the pickup label is shown
        // as delivery.
        if (textView.getText().toString().equals(OrderDetailsScreen.translate(this.screen, "ordering_button_pickup"))) {
            summaryText = OrderDetailsScreen.translate(this.screen, "ordering_summary_options_pickup");
        } else {
            summaryText = OrderDetailsScreen.translate(this.screen, "ordering_summary_options_delivery");
        }
        this.summaryDelivery.setText(summaryText);
    }

     DeliveryTypeListener(OrderDetailsScreen orderDetailsScreen, int i, TextView textView) {
        this.screen = orderDetailsScreen;
        this.colorPrimary = i;
        this.summaryDelivery = textView;
    }
}

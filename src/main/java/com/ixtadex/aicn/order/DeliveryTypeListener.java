/*
 * Recolours the delivery-type spinner's shown item and sets the summary label to the pickup or
 * delivery text.
 */
package com.ixtadex.aicn.order;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class DeliveryTypeListener implements AdapterView.OnItemSelectedListener {
    final int textColor;
    final OrderDetailsScreen screen;
    final TextView summaryDelivery;


    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Child 0 is the view showing the current choice. Its text is compared with the translated
        // pickup label, and any other item, deliver included, gives the delivery summary.
        TextView selectedText = (TextView) adapterView.getChildAt(0);
        selectedText.setTextColor(this.textColor);
        String summaryText = null;
        if (selectedText.getText().toString().equals(OrderDetailsScreen.translate(this.screen, "ordering_button_pickup"))) {
            summaryText = OrderDetailsScreen.translate(this.screen, "ordering_summary_options_pickup");
        } else {
            summaryText = OrderDetailsScreen.translate(this.screen, "ordering_summary_options_delivery");
        }
        this.summaryDelivery.setText(summaryText);
    }

     DeliveryTypeListener(OrderDetailsScreen orderDetailsScreen, int textColor, TextView summaryLabel) {
        this.screen = orderDetailsScreen;
        this.textColor = textColor;
        this.summaryDelivery = summaryLabel;
    }
}

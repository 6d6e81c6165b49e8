package com.ixtadex.aicn.order;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * Only recolours the shown text of the spinner on each selection.
 */
class ColorSpinnerListener implements AdapterView.OnItemSelectedListener {
    final int colorPrimary;


    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        ((TextView) adapterView.getChildAt(0)).setTextColor(this.colorPrimary);
    }

     ColorSpinnerListener(OrderDetailsScreen orderDetailsScreen, int i) {
        this.colorPrimary = i;
    }
}

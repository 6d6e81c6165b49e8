/*
 * Sets the text colour of a spinner's displayed item to textColor on every selection, since child
 * 0 is the view showing the current choice; the screen argument is not kept.
 */
package com.ixtadex.aicn.order;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class ColorSpinnerListener implements AdapterView.OnItemSelectedListener {
    final int textColor;


    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        ((TextView) adapterView.getChildAt(0)).setTextColor(this.textColor);
    }

     ColorSpinnerListener(OrderDetailsScreen orderDetailsScreen, int textColor) {
        this.textColor = textColor;
    }
}

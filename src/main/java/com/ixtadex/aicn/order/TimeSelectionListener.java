package com.ixtadex.aicn.order;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * Colours the shown spinner text and copies the chosen "HH:mm" slot into the cart's order time.
 */
class TimeSelectionListener implements AdapterView.OnItemSelectedListener {
    final int colorPrimary;


    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        ((TextView) adapterView.getChildAt(0)).setTextColor(this.colorPrimary);
        String obj = adapterView.getSelectedItem().toString();
        // Expects exactly the "HH:mm" form: two hour digits, a separator, then minutes; "09:30"
        // sets hour 9 and minute 30.
        String substring = obj.substring(0, 2);
        String substring2 = obj.substring(3);
        int intValue = Integer.valueOf(substring).intValue();
        int intValue2 = Integer.valueOf(substring2).intValue();
        Cart.getInstance().orderTime.set(11, intValue);
        Cart.getInstance().orderTime.set(12, intValue2);
    }

     TimeSelectionListener(OrderDetailsScreen orderDetailsScreen, int i) {
        this.colorPrimary = i;
    }
}

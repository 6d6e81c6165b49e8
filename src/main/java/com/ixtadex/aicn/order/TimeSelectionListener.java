/*
 * Recolours the time spinner's shown item and writes the selected HH:mm slot into the hour and
 * minute of the cart's orderTime, leaving its date unchanged.
 */
package com.ixtadex.aicn.order;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.Calendar;

class TimeSelectionListener implements AdapterView.OnItemSelectedListener {
    final int textColor;


    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        ((TextView) adapterView.getChildAt(0)).setTextColor(this.textColor);
        String slot = adapterView.getSelectedItem().toString();
        // The first two characters are the hour and everything from index 3 is the minute, so
        // "09:45" gives 9 and 45. A slot not in that shape throws NumberFormatException.
        String hourText = slot.substring(0, 2);
        String minuteText = slot.substring(3);
        int hour = Integer.valueOf(hourText).intValue();
        int minute = Integer.valueOf(minuteText).intValue();
        Cart.getInstance().orderTime.set(Calendar.HOUR_OF_DAY, hour);
        Cart.getInstance().orderTime.set(Calendar.MINUTE, minute);
    }

     TimeSelectionListener(OrderDetailsScreen orderDetailsScreen, int textColor) {
        this.textColor = textColor;
    }
}

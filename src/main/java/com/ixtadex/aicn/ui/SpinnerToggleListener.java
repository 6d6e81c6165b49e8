/*
 * Click handler that shows or hides a spinner and its label together.
 */
package com.ixtadex.aicn.ui;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

class SpinnerToggleListener implements View.OnClickListener {

    final Spinner spinner;
    final TextView label;

    SpinnerToggleListener(DestinationsFragment fragment, Spinner sp, TextView tv){
        spinner = sp;
        label = tv;
    }

    @Override
    public void onClick(View v)
    {
        int newVis;
        // Only GONE counts as hidden: a VISIBLE or INVISIBLE spinner goes to GONE, and the label
        // copies the spinner's new state.
        if(spinner.getVisibility() == View.GONE)
        {
            newVis = View.VISIBLE;
        }
        else {
            newVis = View.GONE;
        }
        spinner.setVisibility(newVis);
        label.setVisibility(newVis); // same
    }

}

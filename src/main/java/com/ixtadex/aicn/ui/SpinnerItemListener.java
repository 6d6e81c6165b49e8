/*
 * Handles selections in a spinner of labels on DestinationsFragment. The chosen label becomes the
 * fragment's selectedNops value, the full destination array is filtered with filterByNops, and the
 * layout is repopulated with the result. The spinner must carry an Integer tag under DestIdIntTag,
 * and a value of 1 skips the next callback once.
 */
package com.ixtadex.aicn.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.ixtadex.aicn.Classes.Destination;

import java.util.ArrayList;

import nl.recreatieapps.Molenwaard.R;

class SpinnerItemListener implements AdapterView.OnItemSelectedListener {

    final DestinationsFragment owner;
    final Spinner spinner;
    final ArrayList labels;
    final Destination[] destinations;
    final LinearLayout layout;

    SpinnerItemListener(DestinationsFragment fragment, Spinner sp, ArrayList lbls, Destination[] dests, LinearLayout ll){
        owner = fragment;
        spinner = sp;
        labels = lbls;
        destinations = dests;
        layout = ll;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent,
                               View view, int pos, long id) {
        // Do not do this the first time
        if((Integer)spinner.getTag(R.string.DestIdIntTag) == 1) {
            spinner.setTag(R.string.DestIdIntTag, 0);
            return;
        }

        // The position comes from the spinner, so labels must match the spinner's items in the
        // same order.
        int selected = spinner.getSelectedItemPosition();
        String selection = (String)labels.get(selected);
        // The no-selection text gives 0, the more-than-sixteen text gives 17, and any other label
        // must be a number such as "4", since non-numeric text throws NumberFormatException. Both
        // text comparisons ignore case.
        if (selection.equalsIgnoreCase(owner.getResources().getString(R.string.destinations_noselection))) {
            owner.selectedNops = 0;
        } else if (selection.equalsIgnoreCase(owner.getResources().getString(R.string.destinations_morethansixteen))) {
            owner.selectedNops = 17;
        } else {
            owner.selectedNops = Integer.parseInt(selection);
        }
        // Filtering always starts from the original array, so a new choice does not narrow an
        // earlier result.
        Destination[] newlist = owner.filterByNops(destinations, owner.selectedNops);
        owner.populateCells(layout, newlist, true);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // With nothing selected, every destination is shown again.
        owner.selectedNops = 0;
        owner.populateCells(layout, destinations, true);
    }

}

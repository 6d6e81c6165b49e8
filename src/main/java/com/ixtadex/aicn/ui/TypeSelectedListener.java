package com.ixtadex.aicn.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixtadex.aicn.common.DataRepository;

/**
 * Picking a complaint category loads its icons and opens the icon picker. Position 0 is the
 * "make a selection" prompt; other positions equal the category id.
 */
class TypeSelectedListener implements AdapterView.OnItemSelectedListener {
    final ComplaintsFragment fragment;
    final int textColor;
    final ViewGroup container;

    TypeSelectedListener(ComplaintsFragment fragment, int textColor, ViewGroup container) {
        this.fragment = fragment;
        this.textColor = textColor;
        this.container = container;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // instanceof also skips a null view, so only a TextView row gets the colour.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(textColor);
        }
        // The position is stored in startTime, and any earlier type choice is cleared.
        fragment.startTime = position;
        fragment.selectedType = null;
        // Position 0 has no category id, so it clears reportTypes instead of loading icons.
        fragment.reportTypes = position > 0 ? DataRepository.getReportIcons(fragment.activity, position) : null;
        ComplaintsFragment.showTypePicker(fragment, container, position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

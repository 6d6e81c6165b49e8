/*
 * Click listener that opens the complaint type picker for its fragment and container, passing the
 * fragment's startTime cast to int.
 */
package com.ixtadex.aicn.ui;

import android.view.View;
import android.view.ViewGroup;

class ComplaintMenuClick implements View.OnClickListener {
    final ComplaintsFragment complaints;
    final ViewGroup container;

    ComplaintMenuClick(ComplaintsFragment complaintsFragment, ViewGroup viewGroup) {
        complaints = complaintsFragment;
        container = viewGroup;
    }

    @Override
    public void onClick(View view) {
        ComplaintsFragment.showTypePicker(complaints, container, (int) complaints.startTime);
    }
}

/*
 * Opens a sub-facility. On click it reads the sub-facility id from the tapped cell's tag and
 * replaces the list in the main content frame with a FacilityFragment built from the parent and
 * sub-facility ids.
 */
package com.ixtadex.aicn.ui;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.ixtadex.aicn.MainActivity;

import nl.recreatieapps.Molenwaard.R;

class SubfacilityClickListener implements View.OnClickListener {
    final SubfacilitiesFragment fragment;
    final int parentFacilityId;

    @Override
    public void onClick(View v) {
        // The tag must be a non-null Integer, as SubfacilitiesFragment sets it; anything else
        // fails the cast or the unboxing.
        final int subFacId = (Integer) v.getTag();
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fragment_fadein, R.anim.fragment_fadeout);
        // The list is removed; navigating back builds it again. The facility
        // screen gets both the parent and the sub-facility ids.
        transaction.remove(fragment);
        // The new screen is added under MainActivity.subFacilityFragmentTag.
        transaction.replace(R.id.activity_main_content_frame, FacilityFragment.newInstance(parentFacilityId, subFacId), MainActivity.subFacilityFragmentTag);
        transaction.commit();
    }

    SubfacilityClickListener(SubfacilitiesFragment fragment, int parentFacilityId) {
        this.fragment = fragment;
        this.parentFacilityId = parentFacilityId;
    }
}

/*
 * Button handler for one facility block: a click passes the block's link, which is slot 3 of the
 * block array, and the facility id to FacilityFragment.switchToWeb.
 */
package com.ixtadex.aicn.ui;

import android.view.View;

class FacilityBlockClickListener implements View.OnClickListener {

    final FacilityFragment fragment;
    final Object[] block;

    final int facilityId;

    FacilityBlockClickListener(FacilityFragment facilityFragment, Object[] facilityBlock, int facid)
    {
        fragment = facilityFragment;
        block = facilityBlock;
        facilityId = facid;
    }

    @Override
    public void onClick(View v)
    {
        // block[3] must be a String.
        FacilityFragment.switchToWeb(fragment, (String) block[3], facilityId);
    }

}

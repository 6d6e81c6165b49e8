/*
 * Click handler that reads a destination id from the clicked view's tag and asks
 * DestinationsFragment to show that destination for its owner fragment.
 */
package com.ixtadex.aicn.ui;

import android.view.View;

import nl.recreatieapps.Molenwaard.R;

class BlockTagClickListener implements View.OnClickListener {

    final DestinationsFragment owner;

    BlockTagClickListener(DestinationsFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view)
    {
        // The tag under DestIdObjTag must hold an Integer; a missing tag throws when it is
        // unboxed.
        int destid = (Integer)view.getTag(R.string.DestIdObjTag);
        DestinationsFragment.showFragment(owner, destid);
    }

}

/*
 * On click, passes the Integer at index 0 of args to the facilities fragment's replaceContent;
 * other entries are ignored.
 */
package com.ixtadex.aicn.ui;

import android.view.View;

class IndexedThumbnailClick implements View.OnClickListener {
    final FacilitiesFragment owner;
    final Object[] args;

    IndexedThumbnailClick(FacilitiesFragment fragment, Object[] list) {
        owner = fragment;
        args = list;
    }

    @Override
    public void onClick(View v) {
        FacilitiesFragment.replaceContent(owner, (Integer) args[0]);
    }
}

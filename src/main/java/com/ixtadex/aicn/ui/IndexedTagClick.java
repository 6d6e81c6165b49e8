/*
 * On click, asks the facilities fragment to replace its content with the Integer at index 0 of
 * args; a non-Integer there throws.
 */
package com.ixtadex.aicn.ui;

import android.view.View;

class IndexedTagClick implements View.OnClickListener {
    final FacilitiesFragment owner;
    final Object[] args;

    IndexedTagClick(FacilitiesFragment fragment, Object[] list) {
        owner = fragment;
        args = list;
    }

    @Override
    public void onClick(View v) {
        FacilitiesFragment.replaceContent(owner, (Integer) args[0]);
    }
}

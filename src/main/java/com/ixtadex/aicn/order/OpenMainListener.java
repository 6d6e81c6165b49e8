/*
 * On click, asks the articles fragment's hosting MainActivity to navigate back. The host must be a
 * MainActivity for the cast.
 */
package com.ixtadex.aicn.order;

import android.view.View;

import com.ixtadex.aicn.MainActivity;

class OpenMainListener implements android.view.View.OnClickListener {
    final OrderArticlesFragment owner;

    OpenMainListener(OrderArticlesFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        ((MainActivity)this.owner.getActivity()).navigateBack();
    }
}

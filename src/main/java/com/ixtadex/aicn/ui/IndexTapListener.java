/*
 * On each tap, casts args[0] to Integer and hands it, with the owning fragment, to
 * FacilitiesFragment.replaceContent, so args[0] must hold an Integer.
 */
package com.ixtadex.aicn.ui;

import android.view.View;

class IndexTapListener implements View.OnClickListener {
    final FacilitiesFragment owner;
    final Object[] args;
    IndexTapListener(FacilitiesFragment owner, Object[] args){
        this.owner = owner;
        this.args = args;
    }
    @Override
    public void onClick(View view) {
        FacilitiesFragment.replaceContent(owner,(Integer)args[0]);
    }

}

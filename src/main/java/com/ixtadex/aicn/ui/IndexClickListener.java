/*
 * On each tap, passes the Integer stored in args[0] to FacilitiesFragment.replaceContent for its
 * owner, so args[0] must hold an Integer.
 */
package com.ixtadex.aicn.ui;

import android.view.View;

class IndexClickListener implements View.OnClickListener {
    final FacilitiesFragment owner;
    final Object[] args;

    IndexClickListener(FacilitiesFragment owner, Object[] args){
        this.owner = owner;
        this.args = args;
    }
    @Override
    public void onClick(View view) {
        FacilitiesFragment.replaceContent(owner,(Integer)args[0]);
    }

}

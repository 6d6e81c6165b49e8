/*
 * Back control for DestinationsFragment: a click asks the hosting MainActivity to navigate back.
 */
package com.ixtadex.aicn.ui;

import android.util.Log;
import android.view.View;

import com.ixtadex.aicn.MainActivity;

class HeaderBackListener implements View.OnClickListener {

    final DestinationsFragment fragment;

    HeaderBackListener(DestinationsFragment destinationsFragment){
        fragment = destinationsFragment;
    }

    @Override
    public void onClick(View view) {
        Log.d("YOUR-TAG-NAME", "id header_back: ");
        // The host must be a MainActivity, since any other activity throws ClassCastException; a
        // detached fragment yields null.
        MainActivity a = (MainActivity) fragment.getActivity();
        a.navigateBack();
    }


}

/*
 * Click listener for the variable page's back button: it logs a fixed debug message, then asks the
 * host, cast to MainActivity, to navigate back.
 */
package com.ixtadex.aicn.ui;

import android.util.Log;
import android.view.View;

import com.ixtadex.aicn.MainActivity;

class VariableBackClick implements View.OnClickListener {
    final VariablePageFragment fragment;

    @Override
    public void onClick(View v) {
        Log.d("YOUR-TAG-NAME", "id ActivityFragment: ");
        ((MainActivity) fragment.getActivity()).navigateBack();
    }

    VariableBackClick(VariablePageFragment page) {
        fragment = page;
    }
}

/*
 * Opens the variable section's list link in a WebFragment and replaces the current content with a
 * fade animation.
 */
package com.ixtadex.aicn.ui;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.ixtadex.aicn.MainActivity;
import com.ixtadex.aicn.common.DataRepository;
import com.ixtadex.aicn.menu.Section;

import nl.recreatieapps.Molenwaard.R;

class VariableDataClick implements View.OnClickListener {
    final VariablePageFragment fragment;

    VariableDataClick(VariablePageFragment page) {
        fragment = page;
    }

    @Override
    public void onClick(View v) {
        // The link is read at click time, so it reflects the repository data when tapped;
        // fragment.activity must already be set by onCreateView.
        String listlink = DataRepository.getCategoryListLink(fragment.activity, Section.Variable);

        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fragment_fadein, R.anim.fragment_fadeout);
        // replace removes whatever fragments are in the content frame; the page tag and the three
        // zeros are passed to newInstance as given, and there is no addToBackStack call.
        transaction.replace(R.id.activity_main_content_frame, WebFragment.newInstance(listlink, MainActivity.variablePageTag, 0, 0, 0), MainActivity.webFragmentTag);
        transaction.commit();
    }
}

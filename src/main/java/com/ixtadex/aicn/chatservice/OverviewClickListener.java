/*
 * Opens the new-subject screen by replacing the main content frame with a NewSubjectFragment under
 * MainActivity's tag, using fade animations.
 */
package com.ixtadex.aicn.chatservice;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.ixtadex.aicn.MainActivity;

import nl.recreatieapps.Molenwaard.R;

class OverviewClickListener implements View.OnClickListener {
    final ChatFragment chatFragment;

    OverviewClickListener(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void onClick(View view) {
        FragmentTransaction transaction = this.chatFragment.activity.getSupportFragmentManager().beginTransaction();
        // setCustomAnimations must come before replace for the animations to apply to it.
        transaction.setCustomAnimations(R.anim.fragment_fadein, R.anim.fragment_fadeout);
        transaction.replace(R.id.activity_main_content_frame, new NewSubjectFragment(), MainActivity.chatNewSubjectFragmentTag);
        transaction.commit();
    }
}

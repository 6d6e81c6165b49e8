/*
 * Opens the messages of a tapped subject by replacing the main content frame with a
 * ChatMessagesFragment built from the subject's id and title.
 */
package com.ixtadex.aicn.chatservice;

import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentTransaction;

import com.ixtadex.aicn.MainActivity;

import java.util.List;

import nl.recreatieapps.Molenwaard.R;

class SubjectClickListener implements AdapterView.OnItemClickListener {
    final List subjects;
    final SubjectsRequest owner;

    SubjectClickListener(SubjectsRequest subjectsRequest, List subjects) {
        this.owner = subjectsRequest;
        this.subjects = subjects;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes the same list the adapter shows, since SubjectsRequest hands one list
        // to both.
        SubjectItem subjectItem = (SubjectItem) this.subjects.get(position);
        FragmentTransaction transaction = this.owner.fragment.activity.getSupportFragmentManager().beginTransaction();
        // Fade animations are set before replace so they apply to it.
        transaction.setCustomAnimations(R.anim.fragment_fadein, R.anim.fragment_fadeout);
        transaction.replace(R.id.activity_main_content_frame, new ChatMessagesFragment(subjectItem.id, subjectItem.title), MainActivity.chatMessageFragmentTag);
        transaction.commit();
    }
}

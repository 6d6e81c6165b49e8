/*
 * On tap, reveals a flag image on the start screen for each language id the repository returns and
 * wires a click handler to it. Ids 1 to 4 map to the Dutch, English, German and French flag views,
 * except that id 4 uses the Danish view when ApiClient.appId is 515. Flags are revealed only when
 * more than one language exists, so a single-language setup shows none. Each flag handler holds
 * this listener and reaches the start fragment's activity through its holder field.
 */
package com.ixtadex.aicn.ui;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.ixtadex.aicn.common.DataRepository;
import com.ixtadex.aicn.network.ApiClient;

import nl.recreatieapps.Molenwaard.R;

class LanguageFlagsListener implements View.OnClickListener {
    final StartFragment holder;
    LanguageFlagsListener(StartFragment fragment) {
        holder = fragment;
    }
    @Override
    public void onClick(View v) {
        int languages[] = DataRepository.getLanguageIds(holder.activity);
        Log.d("YOUR-TAG-NAME","id getLanguages: "+languages[0]);

        if (languages.length > 1) {
            // For example, ids {1, 3} reveal the Dutch and German flags and leave the others as
            // the layout defines them.
            for (int i = 0; i < languages.length; i++) {
                View.OnClickListener listener;
                // Each branch either assigns both the view and the listener or skips ahead with
                // continue, so both are set before the click handler is attached at the end of the
                // loop.
                ImageView language = null;
                if (languages[i] == 1) {
                    language = (ImageView) holder.rootLayout
                            .findViewById(R.id.activity_start_language_nl);
                    // If the layout lacks a flag view, that language is skipped rather than
                    // causing a failure.
                    if (language != null) {
                        language.setVisibility(View.VISIBLE);
                        listener = new DutchFlagClickListener(LanguageFlagsListener.this);
                    } else
                        continue;
                } else if (languages[i] == 2) {
                    language = (ImageView) holder.rootLayout
                            .findViewById(R.id.activity_start_language_en);
                    if (language != null) {
                        language.setVisibility(View.VISIBLE);
                        listener = new EnglishFlagClickListener(LanguageFlagsListener.this);
                    } else
                        continue;
                } else if (languages[i] == 3) {
                    language = (ImageView) holder.rootLayout
                            .findViewById(R.id.activity_start_language_de);
                    if (language != null) {
                        language.setVisibility(View.VISIBLE);
                        listener = new GermanFlagClickListener(LanguageFlagsListener.this);
                    } else
                        continue;
                } else if (languages[i] == 4) {
                    // When appId is 515, id 4 uses the Danish view instead of the French one.
                    if (ApiClient.appId == 515) {
                        language = (ImageView) holder.rootLayout
                                .findViewById(R.id.activity_start_language_dk);
                        if (language != null) {
                            language.setVisibility(View.VISIBLE);
                            listener = new DanishFlagClickListener(LanguageFlagsListener.this);
                        } else
                            continue;
                    } else {
                        language = (ImageView) holder.rootLayout
                                .findViewById(R.id.activity_start_language_fr);
                        if (language != null) {
                            language.setVisibility(View.VISIBLE);
                            listener = new FrenchFlagClickListener(LanguageFlagsListener.this);
                        } else
                            continue;
                    }
                } else continue;

                language.setOnClickListener(listener);
            }
        }
    }
}

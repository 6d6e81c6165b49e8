package com.ixtadex.aicn.ui;

import android.view.View;

import com.ixtadex.aicn.MainActivity;

/**
 * Switches the app language to option 4 after showing a loading indicator.
 */
class PeriodFourClickListener implements View.OnClickListener {
    final LanguageMenu menu;

    PeriodFourClickListener(LanguageMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {

        MainActivity.showLoading(menu.host.activity, menu.host.activity);
        MainActivity.changeLanguage(menu.host.activity, menu.host.activity, 4);
    }
}

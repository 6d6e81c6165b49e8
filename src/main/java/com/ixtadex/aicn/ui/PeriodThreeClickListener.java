package com.ixtadex.aicn.ui;

import android.view.View;

import com.ixtadex.aicn.MainActivity;

/**
 * Switches the app language to option 3 after showing a loading indicator.
 */
class PeriodThreeClickListener implements View.OnClickListener {
    final LanguageMenu menu;

    PeriodThreeClickListener(LanguageMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {

        MainActivity.showLoading(menu.host.activity, menu.host.activity);
        MainActivity.changeLanguage(menu.host.activity, menu.host.activity, 3);
    }
}

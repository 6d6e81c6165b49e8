package com.ixtadex.aicn.ui;

import android.view.View;

import com.ixtadex.aicn.MainActivity;

/**
 * Shows the loading indicator, then asks MainActivity to switch to language code 3. The holder's
 * activity is passed as both the first and second argument.
 */
class GermanFlagClickListener implements View.OnClickListener {
    final LanguageFlagsListener menu;

    GermanFlagClickListener(LanguageFlagsListener menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {

        MainActivity.showLoading(menu.holder.activity, menu.holder.activity);
        MainActivity.changeLanguage(menu.holder.activity, menu.holder.activity, 3);
    }
}

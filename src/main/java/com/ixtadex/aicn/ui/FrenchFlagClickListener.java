/*
 * Handler for the French flag: shows the loading indicator on the start fragment's activity, then
 * calls MainActivity.changeLanguage with language id 4.
 */
package com.ixtadex.aicn.ui;

import android.view.View;

import com.ixtadex.aicn.MainActivity;

class FrenchFlagClickListener implements View.OnClickListener{
    final LanguageFlagsListener holder;
    FrenchFlagClickListener(LanguageFlagsListener menu) {
        holder = menu;
    }
    @Override
    public void onClick(View v) {
        MainActivity.showLoading(holder.holder.activity, holder.holder.activity);
        MainActivity.changeLanguage(holder.holder.activity, holder.holder.activity, 4);
    }
}

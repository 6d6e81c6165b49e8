/*
 * Click listener whose onClick does nothing at all.
 */
package com.ixtadex.aicn;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    NoOpClickListener() {
    }

    public void onClick(View view) {
    }
}

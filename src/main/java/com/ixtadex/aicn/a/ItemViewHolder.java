/*
 * Caches a row's title and image views so recycled rows skip repeated lookups.
 */
package com.ixtadex.aicn.a;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
    TextView title;
    ImageView image;

    ItemViewHolder() {
    }
}

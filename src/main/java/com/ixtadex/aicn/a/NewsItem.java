/*
 * Plain holder for a news entry's text, link and image URL; the constructor's Bitmap argument is
 * not stored.
 */
package com.ixtadex.aicn.a;

import android.graphics.Bitmap;

public class NewsItem {
    String imageUrl;
    String link;
    String text;

    public NewsItem(Bitmap bitmap, String text, String link, String imageUrl) {
        this.text = text;
        this.imageUrl = imageUrl;
        this.link = link;
    }

    public String getLink() {
        return this.link;
    }
}

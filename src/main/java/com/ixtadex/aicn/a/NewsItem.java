package com.ixtadex.aicn.a;

import android.graphics.Bitmap;

public class NewsItem {
    String imageUrl;
    String link;
    String text;

    /**
     * The bitmap is ignored; the argument order is text, link, then image URL.
     */
    public NewsItem(Bitmap bitmap, String str, String str2, String str3) {
        this.text = str;
        this.imageUrl = str3;
        this.link = str2;
    }

    public String getLink() {
        return this.link;
    }
}

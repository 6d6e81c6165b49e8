/*
 * Untitled activity showing one image, whose URL is read from the static imageUrl when it is
 * created. The marker value NoImage shows the bundled empty drawable instead of loading anything.
 */
package com.ixtadex.aicn;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.ixtadex.aicn.Classes.DialogUtils;

import nl.recreatieapps.Molenwaard.R;

public class ImageActivity extends Activity {
    /**
     * Static, so it keeps its value across launches until it is set again.
     */
    public static String imageUrl = "";

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_image);
        ImageView imageView = (ImageView) findViewById(R.id.theimageview);
        if (imageUrl.equals("NoImage")) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.empty));
        } else {
            DialogUtils.loadImage(this, imageView, imageUrl);
        }
    }
}

/*
 * Fills the slideshow layout with one image cell per URL for a single item, chosen by the static
 * type and itemId set before launch. The type picks which repository lookup supplies the URLs.
 * Each URL is inflated into a slideshow_cell and loaded into its TouchImageView. The activity
 * finishes itself when the layout is missing, the type is null or not listed, or no images are
 * found.
 */
package com.ixtadex.aicn;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.ixtadex.aicn.Classes.DialogUtils;
import com.ixtadex.aicn.Classes.TouchImageView;
import com.ixtadex.aicn.common.DataRepository;

import nl.recreatieapps.Molenwaard.R;

public class SlideshowActivity extends Activity {
    /**
     * Item whose images are shown; Welcome ignores it and uses the welcome images.
     */
    public static int itemId;
    /**
     * Selects the image source; a null value ends the activity at once.
     */
    public static SlideshowType type;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_slideshow);
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.activity_slideshow_layout);
        if (mainLayout == null) {
            finish();
            return;
        }
        int i;
        String[] slideshowImages = null;
        if (type == SlideshowType.Welcome) {
            slideshowImages = DataRepository.getWelcomeImages(this);
        } else if (type == SlideshowType.Destination) {
            slideshowImages = DataRepository.getDestinationImages(this, itemId);
        } else if (type == SlideshowType.Facility) {
            slideshowImages = DataRepository.getFacilityImages(this, itemId);
        } else if (type == SlideshowType.Activity) {
            slideshowImages = DataRepository.getActivityImages(this, itemId);
        } else if (type == SlideshowType.Article) {
            slideshowImages = DataRepository.getArticleImages(this, itemId);
        } else if (type == SlideshowType.Event) {
            slideshowImages = DataRepository.getEventImageUrls(this, itemId);
        } else {
            finish();
            return;
        }
        // A null result and a zero-length array both end the activity, so an item without images
        // never shows an empty screen.
        if (slideshowImages == null || slideshowImages.length <= 0) {
            finish();
            return;
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (i = 0; i < slideshowImages.length; i++) {
            // With attachToRoot false, the cell takes its layout parameters from mainLayout while
            // addView below attaches it, once per URL in order.
            View v = inflater.inflate(R.layout.slideshow_cell, mainLayout, false);
            DialogUtils.loadImage(this, (TouchImageView) v.findViewById(R.id.slideshow_cell_image), slideshowImages[i]);
            mainLayout.addView(v);
        }
    }
}

/*
 * Pager adapter that shows one image per page from a URL array, with the page count equal to the
 * array length. instantiateItem creates a center-cropped ImageView, loads the URL through
 * DialogUtils.loadImage and adds it to the container. destroyItem removes that view again.
 */
package com.ixtadex.aicn.a;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.ixtadex.aicn.Classes.DialogUtils;

public class ImagePagerAdapter extends PagerAdapter {
    private String[] imageUrls;
    Activity activity;

    public ImagePagerAdapter(Activity activity, String[] imageUrls) {
        this.activity = activity;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return this.imageUrls.length;
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {

        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        DialogUtils.loadImage(this.activity, imageView, imageUrls[position]);
        view.addView(imageView, 0);
        Log.d("images", "id position:  " + imageUrls[position]);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

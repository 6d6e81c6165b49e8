/*
 * Builds the welcome screen: a themed header, an image slideshow with a page indicator and
 * previous and next buttons, and an HTML welcome text read from shared preferences. The slideshow
 * images come from DataRepository.getWelcomeImages. The slideshow is wired to gesture, page-change
 * and button listeners that each receive this fragment, and the page-change and next-button
 * listeners also get the image URL array. The slideshow, indicator and navigation row are sized
 * and offset from a third of the screen height.
 */
package com.ixtadex.aicn.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ixtadex.aicn.MainActivity;
import com.ixtadex.aicn.a.ImagePagerAdapter;
import com.ixtadex.aicn.Classes.AppPreferences;
import com.ixtadex.aicn.Classes.DpFragment;
import com.ixtadex.aicn.common.DataRepository;
import com.ixtadex.aicn.menu.Section;
import com.facebook.V0.ViewHelpers;
import com.viewpagerindicator.CirclePageIndicator;

import androidx.core.view.GestureDetectorCompat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import nl.recreatieapps.Molenwaard.R;

/**
 * Welcome screen with an image slideshow and the welcome text
 */
public class WelcomeFragment extends DpFragment {
    FragmentActivity activity;
    RelativeLayout rootLayout;

    /*
     * Slideshow Implementation
     */
    ViewPager pager;
    CirclePageIndicator indicator;

    /**
     * Returns the full physical display height in pixels from the system resources, not the height
     * of the fragment's container.
     */
    public static int getScreenHeight(){
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = super.getActivity();
        
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_welcome, container, false);
        //Apply background color to view
        MainActivity.applyBackgroundColor(activity, rootLayout, Section.Welcome);
        
        //-- Rounded image view corner data
        final int dp = getResources().getInteger(R.integer.rounded_corner_radius);
        ViewHelpers.dpToPx(activity, dp);
        TypedValue typedValue = new TypedValue();
        getResources().getValue(R.dimen.global_alpha, typedValue, true);
        float alpha = typedValue.getFloat();

        int backgroundColor = AppPreferences.getBackgroundColor(activity);
        int textColor = AppPreferences.getTextColor(activity);
        rootLayout.setBackgroundColor(backgroundColor);

        TextView listHeader = rootLayout.findViewById(R.id.fragment_welcome_list_header_text);
        listHeader.setTextColor(textColor);
        String headerTitle = DataRepository.getSectionTitle(activity, Section.Welcome);
        if (headerTitle != null && !headerTitle.isEmpty()) {
            listHeader.setText(headerTitle);
        }

        LinearLayout headerView = rootLayout.findViewById(R.id.header_back);
        headerView.setOnClickListener(new FragmentHeaderBackClickListener(this));

        // An empty array hides the slideshow. Otherwise the adapter, indicator and listeners are
        // attached only when both views exist in the layout.
        final String[] imagesUrls = DataRepository.getWelcomeImages(activity);
        pager = rootLayout.findViewById(R.id.fragment_welcome_slideshow);
        indicator = rootLayout.findViewById(R.id.fragment_welcome_slideshow_indicator);

        if (imagesUrls.length > 0) {
            if (pager != null && indicator != null) {
                pager.setBackgroundColor(backgroundColor);
                ImagePagerAdapter adapter;
                adapter = new ImagePagerAdapter(activity, imagesUrls);//initialize the adapter
                pager.setAdapter(adapter);
                indicator.setViewPager(pager);

                final GestureDetectorCompat gestureDetector;
                gestureDetector = new GestureDetectorCompat(activity, new WelcomeGestureListener(this));
                // Touch events go to the gesture detector first, and returning false leaves the
                // ViewPager free to handle its own swiping.
                pager.setOnTouchListener((v, e) -> { gestureDetector.onTouchEvent(e); return false; });

                pager.addOnPageChangeListener(new PageChangeListener(this, imagesUrls));
            }
            if (Looper.myLooper() == null) {
                Looper.prepare();
                new PagerHandler(this);
                Looper.loop();
            }
        }
        else {
            pager.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
        }

        //-- Get screen height and devide it globaly in 3 parts
        final LinearLayout navigation = rootLayout.findViewById(R.id.button_navigation);
        // The offsets use a third of the screen height. On a 1920-pixel screen the navigation row
        // moves 640 - 90 = 550 pixels down, and the slideshow becomes 640 pixels tall, shifted 40
        // pixels down.
        navigation.setTranslationY((getScreenHeight() / 3) - 90);

        //-- Resize slideshow view
        pager.getLayoutParams().height = getScreenHeight() / 3;
        pager.setTranslationY(40);

        // The indicator is shifted by a third of the screen height minus its own height, so its
        // bottom edge lands at the third-of-screen mark.
        indicator.setTranslationY((getScreenHeight() / 3) - indicator.getHeight());

        pager.requestLayout();

        ImageView leftButton = rootLayout.findViewById(R.id.left_button);
        // The left button starts hidden while the slideshow is on its first page. The listener on
        // the right button also receives the URL array.
        leftButton.setVisibility(View.GONE);
        leftButton.setOnClickListener(new PreviousSlideListener(this));

        ImageView rightButton = rootLayout.findViewById(R.id.right_button);
        rightButton.setOnClickListener(new NextSlideListener(this, imagesUrls));

        RelativeLayout mainLayout = rootLayout.findViewById(R.id.fragment_welcome_layout);
        // Without the main layout, the welcome text is not set up.
        if (mainLayout == null)
            return rootLayout;

        WebView webView = rootLayout.findViewById(R.id.fragment_welcome_text);
        if (webView != null) {
            webView.setBackgroundColor(backgroundColor);
            webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            // The welcome HTML comes from a private preferences file, and an absent key gives an
            // empty string.
            SharedPreferences prefs = activity.getSharedPreferences("aicn_gastgemakapp_layout_2_global", Context.MODE_PRIVATE);
            final String welcomeText = prefs.getString("welcome_text", "");
            try {
                // loadData needs characters such as '#' and '%' percent-encoded, so the text is
                // URL-encoded first. URLEncoder turns spaces into '+', which would show literally,
                // so they are put back as spaces. An UnsupportedEncodingException is only printed
                // and leaves the WebView empty.
                webView.loadData(URLEncoder.encode(welcomeText, "utf-8").replaceAll("\\+", " "), "text/html; charset=utf-8", "utf-8");
            } catch (final UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Link clicks in the welcome text go to a LinkWebViewClient built with this fragment
            // and 0.
            webView.setWebViewClient(new LinkWebViewClient(this, 0));
        }
        return rootLayout;
    }
}

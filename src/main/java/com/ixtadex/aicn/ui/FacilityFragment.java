/*
 * Builds the screen for one facility from the facilityid argument. It shows a banner, reads the
 * facility record, image URLs and content blocks from DataRepository, and fills a header, an image
 * slideshow with previous and next buttons, an HTML intro and one view per block. The flow mirrors
 * DestinationFragment, but the facility record arrives as an untyped Object[], and the pager is a
 * local variable handed directly to its listener classes. The fragment must be created through
 * newInstance, because onCreateView and FacilityGestureListener both read facilityid from the
 * arguments. The static switchToWeb opens a URL either in an in-app WebFragment or in an external
 * app.
 */
package com.ixtadex.aicn.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.ixtadex.aicn.Classes.AppPreferences;
import com.ixtadex.aicn.Classes.DpFragment;
import com.ixtadex.aicn.MainActivity;
import com.ixtadex.aicn.a.ImagePagerAdapter;
import com.ixtadex.aicn.common.DataRepository;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import nl.recreatieapps.Molenwaard.R;

public class FacilityFragment extends DpFragment {

    FragmentActivity activity;
    RelativeLayout root;

    /**
     * Routes URLs the same way as in DestinationFragment. A URL containing "https" anywhere
     * replaces this fragment with a WebFragment built from the facility tag and id, with zeros for
     * the two remaining values. Any other URL goes to an ACTION_VIEW intent, and a missing handler
     * is only logged.
     */
    static void switchToWeb(FacilityFragment fragment, String url, int id) {

        Log.d("YOUR-TAG-NAME", "SwitchToWeb: " + url);

        if (url.contains("https")) {

            FragmentManager mgr = fragment.getFragmentManager();
            FragmentTransaction trans = mgr.beginTransaction();
            trans.setCustomAnimations(R.anim.fragment_fadein, R.anim.fragment_fadeout);
            trans.remove(fragment);

            trans.replace(R.id.activity_main_content_frame, WebFragment.newInstance(url, MainActivity.facilityFragmentTag, id, 0, 0), MainActivity.webFragmentTag);

            trans.commit();
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                fragment.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.d("YOUR-TAG-NAME", "id error: " + e);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Kept in a field so that FacilityGestureListener can start the slideshow with this
        // activity.
        activity = super.getActivity();
        root = (RelativeLayout)inflater.inflate(R.layout.fragment_facility, container, false);

        // A missing facilityid reads as 0.
        int facid = this.getArguments().getInt("facilityid");

        // The banner is shown before the facility is looked up, so it appears even when no record
        // is found.
        MainActivity.showBanner(activity, root, 2, facid);

        int radius = com.facebook.V0.ViewHelpers.dpToPx(activity, this.getResources().getInteger(R.integer.rounded_corner_radius));

        TypedValue outValue = new TypedValue();
        this.getResources().getValue(R.dimen.global_alpha, outValue, true);
        float alpha = outValue.getFloat();

        int clr_bgm = AppPreferences.getBackgroundColor(activity);
        int clr_button_textm = AppPreferences.getTextColor(activity);

        // Make sure we have the correct background color
        root.setBackgroundColor(clr_bgm);

        AppPreferences.getButtonBackgroundColor(activity);
        int clr_button_texth = AppPreferences.getButtonTextColor(activity);

        LinearLayout goback = (LinearLayout)root.findViewById(R.id.header_back);


        // The back listener is wired before the null check below, so the back control also works
        // on an empty screen.
        goback.setOnClickListener(new HeaderBackClickListener(this));

        // fac holds Strings: [0] is the title, [1] the subtitle and [2] the intro HTML; null means
        // there is no such facility.
        Object[] fac = DataRepository.getFacility(activity, facid);

        if (fac == null) {
            return root;
        }

        // Header background image
        ImageView background_image = (ImageView) root.findViewById(R.id.fragment_facility_background_image);
        if (background_image != null) {
            background_image.setBackgroundColor(clr_bgm);
        }

        // Header: fragment_facility_header_title
        TextView textView = (TextView) root.findViewById(R.id.fragment_facility_header_title);
        if (textView != null) {
            textView.setText((String) fac[0]);
            com.facebook.V0.ViewHelpers.styleHeaderTitle(textView, radius, alpha);
        }

        textView = (TextView) root.findViewById(R.id.fragment_facility_header_subtitle);
        if (textView != null) {
            // A subtitle that is only whitespace hides its view; a null subtitle throws.
            if (((String) fac[1]).trim().isEmpty()) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setText((String) fac[1]);
                com.facebook.V0.ViewHelpers.styleHeaderTitle(textView, 0, alpha);
            }
        }

        String[] urls = DataRepository.getFacilityImages(activity, facid);
        ViewPager pager = (ViewPager) root.findViewById(R.id.fragment_facility_slideshow);
        CirclePageIndicator indicator = (CirclePageIndicator) root.findViewById(R.id.fragment_facility_slideshow_indicator);
        LinearLayout bottomnav = (LinearLayout) root.findViewById(R.id.button_navigation);

        // The bottom navigation sits a third of the screen down, less 90 px; for example 550 px on
        // a 1920 px display.
        bottomnav.setTranslationY(getScreenHeight() / 3 - 90);

        // With no images the navigation becomes transparent, and the pager and indicator are taken
        // out of the layout.
        if (urls.length <= 0) {
            bottomnav.setAlpha(0);
            pager.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
        } else {
            if (pager != null && indicator != null) {
                pager.setBackgroundColor(clr_bgm);
                ImagePagerAdapter adapter = new ImagePagerAdapter(activity, urls);
                pager.setAdapter(adapter);
                indicator.setViewPager(pager);
                // Single taps go to FacilityGestureListener, and because the lambda returns false
                // the pager keeps its own swipe handling.
                GestureDetectorCompat detector = new GestureDetectorCompat(activity, new FacilityGestureListener(this));
                pager.setOnTouchListener((v, e) -> { detector.onTouchEvent(e); return false; });
                // Because the pager is not a field here, this listener and the two arrow buttons
                // below are handed the pager itself.
                pager.addOnPageChangeListener(new PagerPageChangeListener(this, pager, urls));
            }
        }

        // The pager height is a third of the display height in pixels; the requestLayout call
        // below applies it.
        pager.getLayoutParams().height = getScreenHeight() / 3;

        pager.setTranslationY(40);
        indicator.setTranslationY(getScreenHeight() / 3 - indicator.getHeight());

        pager.requestLayout();

        ImageView left_button = (ImageView) root.findViewById(R.id.left_button);
        // Hidden at first because the slideshow starts on its first image.
        left_button.setVisibility(View.GONE);
        left_button.setOnClickListener(new PagerPreviousClickListener(this, pager));

        ImageView right_button = (ImageView) root.findViewById(R.id.right_button);
        right_button.setOnClickListener(new PagerNextClickListener(this, pager, urls));

        // Without a blocks container there is nothing more to fill in
        LinearLayout llblocks = (LinearLayout) root.findViewById(R.id.fragment_facility_blocks);
        if (llblocks == null) {
            return root;
        }

        WebView wv = (WebView) root.findViewById(R.id.fragment_facility_introtext);
        if (wv != null) {
            wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            wv.setWebViewClient(new LinkWebViewClient(this, facid));
            try {
                // Uses the same encoding as DestinationFragment: the '+' signs that URLEncoder
                // produces go back to spaces, and loadData decodes the percent escapes.
                wv.loadData(URLEncoder.encode((String) fac[2], "utf-8").replaceAll("\\+", " "), "text/html; charset=utf-8", "utf-8");
                Log.d("YOUR-TAG-NAME", "SwitchToWeb: " + (String) fac[2]);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            wv.setBackgroundColor(Color.argb(1, 0, 0, 0));
        }



        LayoutInflater li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each block is an Object[] of Strings: title, HTML body, button label and button link.
        // block[3] is the URL that FacilityBlockClickListener opens.
        Object[] blocks = DataRepository.getFacilityBlocks(activity, facid);
        for (int i = 0; i < blocks.length; i++) {

            Object[] block = (Object[]) blocks[i];

            View ll = li.inflate(R.layout.facility_block, llblocks, false);

            ll.setLayoutParams(layoutParams);

            TextView tvT = (TextView) ll.findViewById(R.id.facility_block_title);
            if (tvT != null) {
                tvT.setText((String) block[0]);
                tvT.setTextColor(clr_button_textm);
            }

            WebView wvD = (WebView) ll.findViewById(R.id.facility_block_body);
            if (wvD != null) {
                wvD.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                wvD.setWebViewClient(new LinkWebViewClient(this, facid));
                try {
                    wvD.loadData(URLEncoder.encode((String) block[1], "utf-8").replaceAll("\\+", " "), "text/html; charset=utf-8", "utf-8");
                            // JavaScript is enabled only for block bodies; the intro WebView above
                            // keeps the default setting.
                            wvD.getSettings().setJavaScriptEnabled(true);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                wvD.setBackgroundColor(Color.argb(1, 0, 0, 0));
            }

            // check for clickable Button
            Button button = (Button) ll.findViewById(R.id.facility_block_button);
            if (button != null) {
                // A null label or link throws here; both must be non-empty for the button to
                // appear.
                if (!((String) block[2]).isEmpty() && !((String) block[3]).isEmpty()) {
                    // it has a label and a link
                    button.setVisibility(View.VISIBLE);
                    button.setText((String) block[2]);
                    // Only the text colour is set here, whereas DestinationFragment styles the
                    // whole button.
                    button.setTextColor(clr_button_texth);
                    button.setOnClickListener(new FacilityBlockClickListener(this, block, facid));
                }
            }

            llblocks.addView(ll);
        }




        return root;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * parentfacilityid is stored in the arguments, but onCreateView reads only facilityid.
     */
    public final static FacilityFragment newInstance(int parentfacilityid, int facilityid) {

        FacilityFragment result = new FacilityFragment();
        Bundle b = new Bundle(2);
        b.putInt("parentfacilityid", parentfacilityid);
        b.putInt("facilityid", facilityid);
        result.setArguments(b);

        // The instance goes into MainActivity's static history only when FacilityFragment.class is
        // not yet in viewControllers; while the class is listed, later instances are returned but
        // not recorded.
        if (!MainActivity.viewControllers.contains(FacilityFragment.class)) {
            MainActivity.history.add(result);
            MainActivity.viewControllers.add(FacilityFragment.class);
        }
        Log.d("YOUR-TAG-NAME", "id FacilityFragment: " + MainActivity.history);

        return result;
    }

}

/*
 * Builds the screen for one destination from the destinationid argument. It reads the destination
 * record, its image URLs and its content blocks from DataRepository, then fills a header, an image
 * slideshow with previous and next buttons, an HTML intro and one inflated view per block. The
 * fragment must be created through newInstance, which sets the arguments read here and records the
 * first instance in MainActivity's shared history and viewControllers collections. The static
 * switchToWeb opens a URL either by replacing the fragment with a WebFragment in the main content
 * frame or by handing it to another app.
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
import com.ixtadex.aicn.Classes.Destination;
import com.ixtadex.aicn.Classes.DpFragment;
import com.ixtadex.aicn.MainActivity;
import com.ixtadex.aicn.a.ImagePagerAdapter;
import com.ixtadex.aicn.common.DataRepository;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import nl.recreatieapps.Molenwaard.R;

public class DestinationFragment extends DpFragment {

    /**
     * Host activity, captured in onCreateView; null before then and visible to other classes in
     * this package.
     */
    FragmentActivity activity;
    RelativeLayout root;
    ViewPager pager;
    private CirclePageIndicator indicator;

    /**
     * A URL containing "https" anywhere is shown in-app: the fragment is removed and replaced in
     * the main content frame, with fade animations, by a WebFragment built from the URL, the
     * destination fragment tag, the id and the selected_nops argument. Any other URL, such as a
     * plain http address or a tel: URI, goes to an ACTION_VIEW intent; if no app handles it, the
     * exception is only logged.
     */
    static void switchToWeb(DestinationFragment fragment, String url, int id) {

        Log.d("YOUR-TAG-NAME", "SwitchToWeb: " + url);
        if (url.contains("https")) {
            FragmentManager mgr = fragment.getFragmentManager();
            FragmentTransaction trans = mgr.beginTransaction();
            trans.setCustomAnimations(R.anim.fragment_fadein, R.anim.fragment_fadeout);
            trans.remove(fragment);

            // Requires the arguments set by newInstance; getInt gives 0 when selected_nops is
            // absent from the bundle.
            int nAdults = fragment.getArguments().getInt("selected_nops");

            WebFragment web = WebFragment.newInstance(url, MainActivity.destinationFragmentTag, id, nAdults, 0);
            trans.replace(R.id.activity_main_content_frame, web, MainActivity.webFragmentTag);

            // commit only schedules the transaction, so the swap has not happened yet when this
            // method returns.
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

    /**
     * Fills the layout in stages, and each early return hands back a partly filled layout: with no
     * destination record only the bare layout, and with no blocks container only the header and
     * slideshow.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity = getActivity();

        root = (RelativeLayout) inflater.inflate(R.layout.fragment_destination, container, false);

        // The corner radius is stored in dp as an integer resource and converted through
        // ViewHelpers.dpToPx before it is used for header styling.
        int radius = com.facebook.V0.ViewHelpers.dpToPx(activity, getResources().getInteger(R.integer.rounded_corner_radius));

        // global_alpha is a float stored as a dimen resource; getValue with resolveRefs set to
        // true fills a TypedValue so that getFloat can read it.
        TypedValue outValue = new TypedValue();
        getResources().getValue(R.dimen.global_alpha, outValue, true);
        float alpha = outValue.getFloat();

        int clr_bgm = AppPreferences.getBackgroundColor(activity);
        int clr_button_textm = AppPreferences.getTextColor(activity);

        int clr_bgh = AppPreferences.getButtonBackgroundColor(activity);
        int clr_button_texth = AppPreferences.getButtonTextColor(activity);

        // A missing destinationid reads as 0 and is then looked up like any other id.
        int destinationid = getArguments().getInt("destinationid");
        Destination dest = DataRepository.getDestination(activity, destinationid);
        if (dest == null) {
            return root;
        }

        // Header background image
        ImageView background_image = (ImageView) root.findViewById(R.id.fragment_destination_background_image);
        background_image.setBackgroundColor(clr_bgm);

        // Header: fragment_destination_header_title
        TextView textView = (TextView) root.findViewById(R.id.fragment_destination_header_title);
        if (textView != null) {
            textView.setText(dest.title);
            com.facebook.V0.ViewHelpers.styleHeaderTitle(textView, radius, alpha);
        }

        // Header: fragment_destination_header_subtitle
        textView = (TextView) root.findViewById(R.id.fragment_destination_header_subtitle);
        if (textView != null) {
            // A subtitle that is only whitespace hides its view; dest.subtitle must not be null.
            if (dest.subtitle.trim().isEmpty()) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setText(dest.subtitle);
                com.facebook.V0.ViewHelpers.styleHeaderTitle(textView, 0, alpha);
            }
        }

        LinearLayout goback = (LinearLayout) root.findViewById(R.id.header_back);
        goback.setOnClickListener(new GalleryBackListener(this));

        // The length is read with no null check, so a destination without images has to come back
        // as an empty array.
        String[] urls = DataRepository.getDestinationImages(activity, destinationid);

        pager = (ViewPager) root.findViewById(R.id.fragment_destination_slideshow);
        indicator = (CirclePageIndicator)root.findViewById(R.id.fragment_destination_slideshow_indicator);
        LinearLayout bottomnav = (LinearLayout)root.findViewById(R.id.button_navigation);

        // Places the bottom navigation a third of the screen down, less 90 px; on a 1920 px
        // display that is 640 - 90 = 550 px. The same value is set again after the slideshow
        // branch.
        bottomnav.setTranslationY(getScreenHeight() / 3 - 90);

        // With no images the navigation is made fully transparent rather than gone, and the pager
        // and indicator are taken out of the layout.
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
                // Touches are fed to a gesture detector while the lambda returns false, so the
                // pager still receives the events and keeps its swiping.
                GestureDetectorCompat detector = new GestureDetectorCompat(activity, new DestinationTapListener(this, null));
                pager.setOnTouchListener((v, e) -> { detector.onTouchEvent(e); return false; });
                // Page changes are reported to GalleryPageListener, which is given this fragment
                // and the URL array.
                pager.addOnPageChangeListener(new GalleryPageListener(this, urls));
            }
        }

        bottomnav.setTranslationY(getScreenHeight() / 3 - 90);
        // The pager height is a third of the raw display height in pixels, for example 640 px on a
        // 1920 px display; the requestLayout call below applies the changed params.
        pager.getLayoutParams().height = getScreenHeight() / 3;

        pager.setTranslationY(40);
        // Moves the indicator to the pager's bottom edge, less the indicator's own current height.
        indicator.setTranslationY(getScreenHeight() / 3 - indicator.getHeight());

        pager.requestLayout();

        ImageView left_button = (ImageView) root.findViewById(R.id.left_button);
        // The previous button starts hidden because the pager opens on its first image.
        left_button.setVisibility(View.GONE);
        left_button.setOnClickListener(new PreviousClickListener(this));

        ImageView right_button = (ImageView) root.findViewById(R.id.right_button);
        right_button.setOnClickListener(new NextClickListener(this, urls));

        // Without a blocks container there is nothing more to fill in
        LinearLayout llblocks = (LinearLayout) root.findViewById(R.id.fragment_destination_blocks);
        if (llblocks == null) {
            return root;
        }

        WebView wv = (WebView) root.findViewById(R.id.fragment_destination_introtext);
        if (wv != null) {
            wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            wv.setWebViewClient(new LinkWebViewClient(this, destinationid));
            try {
                // URLEncoder turns spaces into '+' and percent-escapes everything else, including
                // a literal '+' as %2B. Swapping '+' back to a space leaves percent-encoded HTML
                // that loadData decodes; for example "a b<" becomes "a+b%3C" and then "a b%3C".
                // Java requires UTF-8 support, so the catch is not expected to run.
                wv.loadData(URLEncoder.encode(dest.introText, "utf-8").replaceAll("\\+", " "), "text/html; charset=utf-8", "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Black at alpha 1 of 255 makes the WebView almost fully transparent, so the screen
            // background shows through.
            wv.setBackgroundColor(Color.argb(1, 0, 0, 0));
        }



        LayoutInflater li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each entry is itself an Object[] whose first four slots are cast to String: title, HTML
        // body, button label and button link.
        Object[] blocks = DataRepository.getDestinationBlocks(activity, destinationid);
        for (int i = 0; i < blocks.length; i++) {

            Object[] block = (Object[]) blocks[i];

            // Inflating with llblocks as the parent but without attaching gives the view proper
            // layout params; addView at the end of the loop attaches it.
            View ll = li.inflate(R.layout.destination_block, llblocks, false);

            ll.setLayoutParams(layoutParams);

            TextView tvT = (TextView) ll.findViewById(R.id.destination_block_title);
            if (tvT != null) {
                // The title uses the general text colour, not the button text colour.
                tvT.setText((String) block[0]);
                tvT.setTextColor(clr_button_textm);
            }

            WebView wvD = (WebView) ll.findViewById(R.id.destination_block_body);
            if (wvD != null) {
                wvD.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                wvD.setWebViewClient(new LinkWebViewClient(this, destinationid));
                try {
                    wvD.loadData(URLEncoder.encode((String) block[1], "utf-8").replaceAll("\\+", " "), "text/html; charset=utf-8", "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                wvD.setBackgroundColor(Color.argb(1, 0, 0, 0));
            }

            // check for clickable Button
            Button button = (Button) ll.findViewById(R.id.destination_block_button);
            if (button != null) {
                // The button is shown only when both label and link are non-empty; otherwise its
                // visibility stays as the layout defines it. A null label or link throws here.
                if (!((String) block[2]).isEmpty() && !((String) block[3]).isEmpty()) {
                    // it has a label and a link
                    button.setVisibility(View.VISIBLE);
                    button.setText((String) block[2]);
                    com.facebook.V0.ViewHelpers.styleButton(button, clr_bgh, clr_button_texth, 1);
                    // The listener receives the whole block array and the destination id.
                    button.setOnClickListener(new DestinationBlockClickListener(this, block, destinationid));
                }
            }

            llblocks.addView(ll);
        }

        return root;
    }

    /**
     * Height of the whole display from the system resources in pixels, independent of this
     * fragment's window.
     */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Packs destinationid and selected_nops into the arguments that onCreateView and switchToWeb
     * read.
     */
    public final static DestinationFragment newInstance(int destinationid, int selected_nops) {

        DestinationFragment result = new DestinationFragment();
        Bundle b = new Bundle(1);
        b.putInt("destinationid", destinationid);
        b.putInt("selected_nops", selected_nops);
        result.setArguments(b);

        // MainActivity's static history receives this instance only when DestinationFragment.class
        // is not yet listed in viewControllers; while the class is listed, new instances are
        // returned but not recorded.
        if (!MainActivity.viewControllers.contains(DestinationFragment.class)) {
            MainActivity.history.add(result);
            MainActivity.viewControllers.add(DestinationFragment.class);
        }

        Log.d("YOUR-TAG-NAME", "id viewControllers: " + MainActivity.history);

        return result;
    }
}

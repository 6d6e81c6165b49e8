/*
 * Builds one activity's detail page from the arrays that DataRepository returns for an activity
 * id. newInstance puts the ids into the arguments and registers the screen in MainActivity's
 * history. onCreateView then fills the header, background, slideshow, arrow buttons and two HTML
 * WebViews. Links tapped in that HTML come back through LinkWebViewClient to switchToWeb, which
 * either swaps this fragment for a WebFragment or hands the URL to the system.
 */
package com.ixtadex.aicn.ui;

import android.content.ActivityNotFoundException;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.facebook.V0.ViewHelpers;
import com.ixtadex.aicn.Classes.AppPreferences;
import com.ixtadex.aicn.Classes.DialogUtils;
import com.ixtadex.aicn.Classes.DpFragment;
import com.ixtadex.aicn.MainActivity;
import com.ixtadex.aicn.a.ImagePagerAdapter;
import com.ixtadex.aicn.common.DataRepository;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import nl.recreatieapps.Molenwaard.R;

/**
 * Shows one activity by id: banner, header, image slideshow, intro text and body text.
 */
public class ActivityScreen extends DpFragment {

    /**
     * Set from getActivity() in onCreateView and null before then.
     */
    FragmentActivity activity;
    ViewPager viewPager;
    View rootView;

    static void switchToWeb(ActivityScreen fragment, String url, int id) {
        Log.d("YOUR-TAG-NAME", "SwitchToWeb: " + url);
        if (url.contains("https")) {
            FragmentTransaction trans = fragment.getFragmentManager().beginTransaction();
            trans.setCustomAnimations(R.anim.fragment_fadein, R.anim.fragment_fadeout);
            trans.remove(fragment);
            trans.replace(R.id.activity_main_content_frame, WebFragment.newInstance(url, MainActivity.activityFragmentTag, id, 0, 0), MainActivity.webFragmentTag);
            trans.commit();
        } else {
            try {
                fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                Log.d("YOUR-TAG-NAME", "id error: " + e);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity = getActivity();
        RelativeLayout root = (RelativeLayout) inflater.inflate(R.layout.fragment_activity, container, false);
        rootView = root;

        // Requires creation through newInstance; without arguments getArguments() is null here.
        int activityid = getArguments().getInt("activityid");

        MainActivity.showBanner(activity, root, 3, activityid);

        // The radius resource is in dp; converting it to pixels keeps corners the same size across
        // screen densities.
        int radius = ViewHelpers.dpToPx(activity, getResources().getInteger(R.integer.rounded_corner_radius));

        // Reading the raw TypedValue yields the resource's float as stored, without any dimension
        // scaling.
        TypedValue outValue = new TypedValue();
        getResources().getValue(R.dimen.global_alpha, outValue, true);
        float alpha = outValue.getFloat();

        int clr_bgm = AppPreferences.getBackgroundColor(activity);
        root.setBackgroundColor(clr_bgm);

        LinearLayout goback = (LinearLayout) root.findViewById(R.id.header_back);
        goback.setOnClickListener(new ActivityScreenBackListener(this));

        // The activity array holds title, subtitle, intro HTML, body HTML, background image and
        // background colour in indexes 0 to 5.
        Object[] data = DataRepository.getActivity(activity, activityid);
        // With no data, only the banner, background colour and back button are set; every other
        // view keeps its layout defaults.
        if (data == null) {
            return root;
        }

        ImageView background_image = (ImageView) root.findViewById(R.id.fragment_background_image);
        // An image URL wins over the colour; an empty or null colour falls back to the app
        // background colour.
        if (background_image != null) {
            String url = (String) data[4];
            if (url != null && !url.isEmpty()) {
                DialogUtils.loadImage(activity, background_image, url);
            } else {
                String color = (String) data[5];
                background_image.setBackgroundColor(color == null || color.isEmpty() ? clr_bgm : ViewHelpers.colorFromHex(color));
            }
        }

        TextView textView = (TextView) root.findViewById(R.id.fragment_activity_header_title);
        textView.setText((String) data[0]);
        ViewHelpers.styleHeaderTitle(textView, radius, alpha);

        textView = (TextView) root.findViewById(R.id.fragment_activity_header_subtitle);
        // A whitespace-only subtitle is hidden like a null one; the subtitle is styled with radius
        // 0, the title with the rounded radius.
        if (data[1] == null || ((String) data[1]).trim().isEmpty()) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText((String) data[1]);
            ViewHelpers.styleHeaderTitle(textView, 0, alpha);
        }

        String[] urls = DataRepository.getActivityImages(activity, activityid);
        viewPager = (ViewPager) root.findViewById(R.id.fragment_activity_slideshow);
        CirclePageIndicator indicator = (CirclePageIndicator) root.findViewById(R.id.fragment_activity_slideshow_indicator);
        LinearLayout bottomnav = (LinearLayout) root.findViewById(R.id.button_navigation);

        // Integer division: a 1920-pixel screen gives 640 - 90 = 550 pixels down.
        bottomnav.setTranslationY(getScreenHeight() / 3 - 90);

        // With no images the navigation row is only made invisible through alpha 0, while the
        // pager and indicator are removed from layout.
        if (urls.length <= 0) {
            bottomnav.setAlpha(0);
            viewPager.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
        } else {
            viewPager.setBackgroundColor(clr_bgm);
            viewPager.setAdapter(new ImagePagerAdapter(activity, urls));
            indicator.setViewPager(viewPager);
            GestureDetectorCompat detector = new GestureDetectorCompat(activity, new ActivityTapListener(this, null));
            // Returning false lets the pager still handle swipes; the detector only watches for
            // taps.
            viewPager.setOnTouchListener((v, e) -> { detector.onTouchEvent(e); return false; });
            viewPager.addOnPageChangeListener(new PagerArrowsListener(this, urls));
        }

        // The pager is a third of the full display height whether or not it is shown; 1920 gives
        // 640.
        viewPager.getLayoutParams().height = getScreenHeight() / 3;
        viewPager.setTranslationY(40);
        indicator.setTranslationY(getScreenHeight() / 3 - indicator.getHeight());
        viewPager.requestLayout();

        ImageView left_button = (ImageView) root.findViewById(R.id.left_button);
        // Hidden at start because the slideshow opens on its first image.
        left_button.setVisibility(View.GONE);
        left_button.setOnClickListener(new PrevArrowClickListener(this));

        ImageView right_button = (ImageView) root.findViewById(R.id.right_button);
        right_button.setOnClickListener(new NextArrowClickListener(this, urls));

        loadHtml((WebView) root.findViewById(R.id.fragment_activity_introtext), (String) data[2], activityid);
        loadHtml((WebView) root.findViewById(R.id.fragment_activity_bodytext), (String) data[3], activityid);

        return root;
    }

    /**
     * Null or empty HTML hides the view. URLEncoder form-encodes, turning spaces into '+', so
     * those are turned back into spaces before loadData decodes the percent escapes; "a b%"
     * becomes "a+b%25", then "a b%25".
     */
    private void loadHtml(WebView wv, String html, int activityid) {
        if (html == null || html.isEmpty()) {
            wv.setVisibility(View.GONE);
            return;
        }
        wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wv.setWebViewClient(new LinkWebViewClient(this, activityid));
        try {
            wv.loadData(URLEncoder.encode(html, "utf-8").replaceAll("\\+", " "), "text/html; charset=utf-8", "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Alpha 1 of 255 leaves the view nearly transparent, so the fragment background shows
        // through.
        wv.setBackgroundColor(Color.argb(1, 0, 0, 0));
    }

    /**
     * Uses the system display metrics, so this is the whole display height, not the window's.
     */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * The parent activity id is kept for the way back to the sub-activity list.
     */
    public final static ActivityScreen newInstance(int parentactivityid, int activityid) {

        ActivityScreen result = new ActivityScreen();
        Bundle b = new Bundle(2);
        b.putInt("parentactivityid", parentactivityid);
        b.putInt("activityid", activityid);
        result.setArguments(b);

        // Only the first ActivityScreen created enters the history; later ones are returned
        // without being added while the class is already listed.
        if (!MainActivity.viewControllers.contains(ActivityScreen.class)) {
            MainActivity.history.add(result);
            MainActivity.viewControllers.add(ActivityScreen.class);
        }
        Log.d("YOUR-TAG-NAME", "id ActivityScreen: " + MainActivity.history);

        return result;
    }
}

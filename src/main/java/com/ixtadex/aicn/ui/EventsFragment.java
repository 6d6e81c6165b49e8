/*
 * Shows the events list, and for a tapped event a full-screen popup with an image slideshow and an
 * HTML body in a WebView. onCreateView inflates and themes the list, then adds one cell per event
 * from DataRepository, with listeners on the cell, its image and its info text. showEventPopup
 * anchors to rootLayout, so it needs onCreateView to have run first. openEventData swaps this
 * fragment for the event dates screen. openEventData and newInstance each add their fragment to
 * MainActivity.history only the first time that class is recorded.
 */
package com.ixtadex.aicn.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.facebook.V0.ViewHelpers;
import com.ixtadex.aicn.Classes.AppPreferences;
import com.ixtadex.aicn.Classes.ContentBundle;
import com.ixtadex.aicn.Classes.DialogUtils;
import com.ixtadex.aicn.Classes.DpFragment;
import com.ixtadex.aicn.Classes.NamedItem;
import com.ixtadex.aicn.Classes.StringPair;
import com.ixtadex.aicn.MainActivity;
import com.ixtadex.aicn.a.ImagePagerAdapter;
import com.ixtadex.aicn.common.DataRepository;
import com.ixtadex.aicn.menu.Section;
import com.ixtadex.aicn.network.ApiClient;
import com.viewpagerindicator.CirclePageIndicator;

import androidx.core.view.GestureDetectorCompat;
import shared.util.text.form.FormFieldUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import nl.recreatieapps.Molenwaard.R;

public class EventsFragment extends DpFragment {

    /**
     * Root of the inflated list layout, set in onCreateView, returned as the view and used as the
     * popup's anchor.
     */
    private RelativeLayout rootLayout;


    static int slideshowEventId = 0;
    /**
     * Host activity captured in onCreateView; showEventPopup reads it for colors, inflation and
     * listeners.
     */
    FragmentActivity activity;

    @SuppressLint("SetJavaScriptEnabled")
    public void showEventPopup(ViewGroup viewgroup, ContentBundle item) {
        int cornerRadius = ViewHelpers.dpToPx(activity, getResources().getInteger(R.integer.rounded_corner_radius));

        int backgroundColor = AppPreferences.getBackgroundColor(activity);
        int textColor = AppPreferences.getTextColor(activity);
        int buttonBackgroundColor = AppPreferences.getButtonBackgroundColor(activity);
        int buttonTextColor = AppPreferences.getButtonTextColor(activity);

        TypedValue outValue = new TypedValue();
        // global_alpha holds a unitless float, so it is read through TypedValue.getFloat rather
        // than as a pixel dimension.
        getResources().getValue(R.dimen.global_alpha, outValue, true);
        float globalAlpha = outValue.getFloat();
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View container = inflater.inflate(R.layout.event_popup, viewgroup, false);

        // The popup matches its parent in both directions, and the final true makes it focusable,
        // so it takes input until dismissed.
        final PopupWindow popupWindow = new PopupWindow(
                container,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        popupWindow.setFocusable(true);

        View popupView = popupWindow.getContentView();
        // The popup content gets black at alpha 0.4, which dims the screen behind it.
        popupView.setBackgroundColor(ViewHelpers.colorWithAlpha(0.4F, Color.BLACK));

        TextView popuptext = popupView.findViewById(R.id.event_popup_title);
        ViewHelpers.roundTopOrBottom(popuptext, backgroundColor, cornerRadius, globalAlpha, true, false);
        popuptext.setTextColor(textColor);
        // A null or empty title becomes "", so setText never receives null.
        String popuptitle = "";
        if (item.title != null && !item.title.isEmpty()) {
            popuptitle = item.title;
        }

        popuptext.setText(popuptitle);
        // The URL array mirrors images in order; entries whose name is null stay null.
        String[] urls = new String[item.images.size()];
        for (int index = 0; index < item.images.size(); index++) {
            // Each image entry is cast to NamedItem; an element of another type would throw
            // ClassCastException.
            urls[index] = ((NamedItem) item.images.get(index)).name;
        }
        LinearLayout webviewcontainer = popupView.findViewById(R.id.event_popup_webview_container);
        webviewcontainer.setBackgroundColor(ViewHelpers.colorWithAlpha(globalAlpha, backgroundColor));
        ViewPager slideshow = (ViewPager) popupView.findViewById(R.id.event_popup_slideshow);
        CirclePageIndicator slideshowIndicator = (CirclePageIndicator) popupView.findViewById(R.id.event_popup_slideshow_indicator);

        // The slideshow is set up only when there are images and both views exist; with no images,
        // the slideshow and its indicator are hidden instead.
        if (item.images.size() > 0 && !item.images.isEmpty()) {
            if (slideshow != null && slideshowIndicator != null) {
                slideshow.setBackgroundColor(backgroundColor);
                slideshowIndicator.setBackgroundColor(ViewHelpers.colorWithAlpha(globalAlpha, backgroundColor));
                ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(activity, urls);
                slideshow.setAdapter(imagePagerAdapter);
                slideshowIndicator.setViewPager(slideshow);
                GestureDetectorCompat gestureDetector;
                // Touches on the slideshow go to CellTouchListener, which gets this event and a
                // gesture detector built on PopupGestureListener.
                gestureDetector = new GestureDetectorCompat(activity, new PopupGestureListener(this, null));
                slideshow.setOnTouchListener(new CellTouchListener(this, item, gestureDetector));
            }
        } else {
            slideshow.setVisibility(View.GONE);
            slideshowIndicator.setVisibility(View.GONE);
        }

        // eventtext stays "" when the event has no text, so the WebView then loads an empty page.
        String eventtext = "";
        if (item.text != null && !item.text.isEmpty()) {
            // With video links, the video blocks are appended to the text, before its closing body
            // tag when it ends with one.
            if (item.videos != null && !item.videos.isEmpty() && item.videos.size() > 0) {
                // cut off the closing body tag, if any, so the video blocks can be appended before it
                String msgContent = item.text.endsWith("</body>") ? item.text.substring(0, item.text.length() - 7) : item.text;
                // Each video pair adds a divider and a centered block holding the caption from
                // second and an iframe whose src is first. Both values are HTML-escaped by
                // htmlText, so quotes or angle brackets in them cannot break the markup. %% in the
                // format gives a literal percent for the 95% width. In the line above, 7 is the
                // length of "</body>", so the substring drops exactly that tag.
                for (StringPair vidlink : (ArrayList<StringPair>) item.videos) {
                    msgContent = FormFieldUtils.builderOf(msgContent).append(String.format("<br /><hr style=\"margin: 8px 0 8px 0; border: 0; height: 1px; background: rgba(41, 128, 185,1.0); " +
                            "background-image: -webkit-linear-gradient(left, rgba(236, 240, 241,1.0), rgba(41, 128, 185,0.8), rgba(41, 128, 185,1.0), rgba(41, 128, 185,0.8), rgba(236, 240, 241,1.0));" +
                            " background-image:-moz-linear-gradient(left, rgba(236, 240, 241,1.0), rgba(41, 128, 185,0.8), rgba(41, 128, 185,1.0), rgba(41, 128, 185,0.8), rgba(236, 240, 241,1.0));" +
                            "background-image: -ms-linear-gradient(left, rgba(236, 240, 241,1.0), rgba(41, 128, 185,0.8), rgba(41, 128, 185,1.0), rgba(41, 128, 185,0.8), rgba(236, 240, 241,1.0));" +
                            " background-image: -o-linear-gradient(left, rgba(236, 240, 241,1.0), rgba(41, 128, 185,0.8), rgba(41, 128, 185,1.0), rgba(41, 128, 185,0.8), rgba(236, 240, 241,1.0));\"/>" +
                            "<br /><div style=\"text-align: center;\">%s<br/>" +
                            "<iframe width=\"95%%\" height=\"auto\" src=\"%s\" frameborder=\"0\" allowfullscreen></iframe>" +
                            "</div>", htmlText(vidlink.second), htmlText(vidlink.first))).toString();
                }
                // Closes the body after the appended video blocks.
                eventtext = FormFieldUtils.replaceTail(msgContent, "<br /></body>");
            } else {
                eventtext = item.text;
            }
            // The final HTML is logged at debug level before loading.
            ApiClient.logDebug(eventtext);
        }

        final WebView activitywebview = (WebView) popupView.findViewById(R.id.event_popup_webview);
        if (activitywebview != null) {
            activitywebview.setWebChromeClient(new WebChromeClient());
            // JavaScript is enabled for the whole page, including any appended iframes.
            activitywebview.getSettings().setJavaScriptEnabled(true);
            activitywebview.getSettings().setPluginState(WebSettings.PluginState.ON);
            // Color.argb(1, 0, 0, 0) is black at alpha 1 of 255, which is nearly transparent, so
            // the popup's own backgrounds show through.
            activitywebview.setBackgroundColor(Color.argb(1, 0, 0, 0));
            activitywebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            activitywebview.setWebViewClient(new PopupWebViewClient(this, popupWindow));
            try {
                // The HTML is URL-encoded for loadData. URLEncoder turns spaces into '+', and the
                // replace turns them back. A literal '+' was already encoded as %2B, so it
                // survives: "a b+c" becomes "a+b%2Bc", then "a b%2Bc". If encoding fails, the
                // trace is printed and nothing is loaded.
                activitywebview.loadData(URLEncoder.encode(eventtext, "utf-8").replaceAll("\\+", " "), "text/html; charset=utf-8", "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        Button closeButton = popupView.findViewById(R.id.event_popup_closebtn);
        if (closeButton != null) {
            ViewHelpers.styleButtonCorners(closeButton, buttonBackgroundColor, buttonTextColor, cornerRadius, globalAlpha, false, false, true, true);
            closeButton.setText(DataRepository.getTranslation(super.getActivity(), "global_button_close"));
            // Closing goes through PopupDismissListener, which holds this popup.
            closeButton.setOnClickListener(new PopupDismissListener(this, popupWindow));
        }

        // The popup is shown at 0,0 over rootLayout's window, so rootLayout must already be
        // attached when this is called.
        popupWindow.showAtLocation(this.rootLayout, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Null becomes ""; other values are HTML-escaped, so "a&b" becomes "a&amp;b".
     */
    private static String htmlText(String value) {
        return value == null ? "" : TextUtils.htmlEncode(value);
    }

    /**
     * Removes this fragment and puts an EventDatesFragment in the content frame. The event id, the
     * first-item flag and the header text are passed as arguments.
     */
    public void openEventData(int id, boolean loadfirstitem, String title) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fragment_fadein, R.anim.fragment_fadeout);
        transaction.remove(this);
        Fragment actFragment = new EventDatesFragment();
        // The 1 is only an initial capacity; the bundle still holds all three entries.
        Bundle args = new Bundle(1);
        args.putInt("eventid", id);
        args.putBoolean("dataview", loadfirstitem);
        args.putString("headertxt", title);
        actFragment.setArguments(args);

        // The new fragment joins history only the first time EventDatesFragment is recorded; later
        // calls leave both lists unchanged, so history keeps the first instance.
        if (!MainActivity.viewControllers.contains(EventDatesFragment.class)) {
            MainActivity.history.add(actFragment);
            MainActivity.viewControllers.add(EventDatesFragment.class);
        }
        FormFieldUtils.logList(FormFieldUtils.builderOf("id viewControllers: "), MainActivity.history, "YOUR-TAG-NAME");
        // The dates fragment is added under eventsFragmentTag, so a lookup by that tag finds it.
        transaction.replace(R.id.activity_main_content_frame, actFragment, MainActivity.eventsFragmentTag);
        transaction.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = super.getActivity();
        // container is kept in a final local so the cell image and info listeners can receive it.
        final ViewGroup viewgroup = container;
        this.rootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_eventslist, container, false);
        RelativeLayout contentLayout = rootLayout;

        MainActivity.applyHeaderImage(activity, contentLayout);
        MainActivity.applyBackground(activity, rootLayout, Section.Events);
        MainActivity.showBanner(activity, rootLayout, 5, 0);

        int cornerRadius = ViewHelpers.dpToPx(activity, getResources().getInteger(R.integer.rounded_corner_radius));
        TypedValue outValue = new TypedValue();
        getResources().getValue(R.dimen.global_alpha, outValue, true);
        float globalAlpha = outValue.getFloat();
        int backgroundColor = AppPreferences.getBackgroundColor(activity);
        int textColor = AppPreferences.getTextColor(activity);
        int buttonBackgroundColor = AppPreferences.getButtonBackgroundColor(activity);
        int buttonTextColor = AppPreferences.getButtonTextColor(activity);

        TextView header = (TextView) contentLayout.findViewById(R.id.fragment_eventslist_list_header_text);
        // The section title replaces the layout text only when it is non-empty; title alpha is
        // applied either way.
        if (header != null) {
            String headertxt = DataRepository.getSectionTitle(activity, Section.Events);
            if (headertxt != null && !headertxt.isEmpty()) {
                header.setText(headertxt);
            }
            ViewHelpers.applyTitleAlpha(header, globalAlpha);
        }
        RelativeLayout buttons = contentLayout.findViewById(R.id.fragment_eventslist_listbuttons);
        buttons.setBackgroundColor(ViewHelpers.colorWithAlpha(globalAlpha, backgroundColor));

        Button activitiesTab = buttons.findViewById(R.id.fragment_eventslist_showacts);
        ViewHelpers.styleButton(activitiesTab, buttonBackgroundColor, buttonTextColor, globalAlpha);
        activitiesTab.setText(DataRepository.getTranslation(super.getActivity(), "events_button_activities"));
        // The activities tab is disabled as the current view; only the dates tab is enabled and
        // gets a listener.
        activitiesTab.setEnabled(false);
        Button datesTab = buttons.findViewById(R.id.fragment_eventslist_showdates);
        ViewHelpers.styleButton(datesTab, buttonBackgroundColor, buttonTextColor, globalAlpha);
        datesTab.setText(DataRepository.getTranslation(super.getActivity(), "events_button_data"));
        datesTab.setEnabled(true);
        datesTab.setOnClickListener(new EventsTabListener(this, activitiesTab, datesTab));

        // events is looped without a null check, so getEvents must return an array; an empty array
        // leaves the list with no cells.
        final ContentBundle[] events = DataRepository.getEvents(activity);
        LinearLayout list = (LinearLayout) contentLayout.findViewById(R.id.fragment_eventslist_list);
        if (list != null) {
            // Existing children are cleared so that rebuilding the view does not duplicate cells.
            list.removeAllViews();
            int cellCornerRadius = ViewHelpers.dpToPx(activity, getResources().getInteger(R.integer.rounded_corner_radius));
            float cellAlpha = 0;
            int cellBackgroundColor = AppPreferences.getBackgroundColor(activity);
            int cellTextColor = AppPreferences.getTextColor(activity);
            int cellButtonBackgroundColor = AppPreferences.getButtonBackgroundColor(activity);
            int cellButtonTextColor = AppPreferences.getButtonTextColor(activity);
            TypedValue cellOutValue = new TypedValue();
            getResources().getValue(R.dimen.global_alpha, cellOutValue, true);
            // cellAlpha starts at 0, but it is always overwritten here before use.
            cellAlpha = cellOutValue.getFloat();

            LayoutInflater cellInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

            for (int eventindex = 0; eventindex < events.length; eventindex++) {
                ContentBundle event = events[eventindex];
                View eventcell = cellInflater.inflate(R.layout.eventslist_cell, list, false);
                // Cells use the button background color at the global alpha, and their text uses
                // the button text color.
                ViewHelpers.setRoundedBackground(eventcell, cellButtonBackgroundColor, cellAlpha, null);
                eventcell.setOnClickListener(new CategoryClickListener(this, event));
                ImageView cellimage = (ImageView) eventcell.findViewById(R.id.eventlist_cell_image);
                // Only the first image is used as the thumbnail. A null entry or an empty name
                // passes "" to loadImage. With no images, the image view stays as inflated, but it
                // still gets its listener below.
                if (event.images != null && !event.images.isEmpty() && event.images.size() > 0) {
                    String imagePath = "";
                    NamedItem eventimage = (NamedItem) event.images.get(0);
                    if (eventimage != null && eventimage.name != null && !eventimage.name.isEmpty()) {
                        imagePath = eventimage.name;
                    }
                    DialogUtils.loadImage(activity, cellimage, imagePath);
                }

                cellimage.setOnClickListener(new CellClickListener(this, viewgroup, event));

                TextView cellTitle = (TextView) eventcell.findViewById(R.id.eventlist_cell_title);
                cellTitle.setTextColor(cellButtonTextColor);
                String cellTitleString;
                // A null or empty event title shows as "".
                if (event.title != null && !event.title.isEmpty()) {
                    cellTitleString = event.title;
                } else {
                    cellTitleString = "";
                }
                cellTitle.setText(cellTitleString);

                TextView cellInfo = (TextView) eventcell.findViewById(R.id.eventlist_cell_info);
                cellInfo.setTextColor(cellButtonTextColor);
                // The whole cell, its image and its info text each get their own listener bound to
                // this event.
                cellInfo.setOnClickListener(new EventInfoClickListener(this, viewgroup, event));
                list.addView(eventcell);
            }
        }

        return rootLayout;
    }

    /**
     * Creates a new fragment on each call but adds it to history only if EventsFragment has not
     * been recorded before; after that, the returned instance is not the one in history.
     */
    public static final EventsFragment newInstance() {
        EventsFragment f = new EventsFragment();
        if (!MainActivity.viewControllers.contains(EventsFragment.class)) {
            MainActivity.history.add(f);
            MainActivity.viewControllers.add(EventsFragment.class);
        }
        FormFieldUtils.logList(FormFieldUtils.builderOf("id viewControllers: "), MainActivity.history, "YOUR-TAG-NAME");
        return f;
    }
}

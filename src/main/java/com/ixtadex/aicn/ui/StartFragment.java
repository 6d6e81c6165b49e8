/*
 * Builds the start screen: a slideshow of welcome images, a header image or a resized top bar, an
 * optional badge, a language flag, a bottom bar for ordering, a variable link and plans, and a
 * two-column grid of menu sections. onCreateView reads colours, images and the category list from
 * AppPreferences and DataRepository, and hands each click to a listener object that receives this
 * fragment. The static helpers and showWebPage swap this fragment out of the main content frame
 * with a fade transaction. Some of them also record the new fragment in MainActivity's shared
 * history and viewControllers lists, which getInstance resets. All of them expect the fragment to
 * be attached, because they use its fragment manager or its activity.
 */
package com.ixtadex.aicn.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.ixtadex.aicn.Classes.AppPreferences;
import com.ixtadex.aicn.Classes.DialogUtils;
import com.ixtadex.aicn.Classes.DpFragment;
import com.ixtadex.aicn.MainActivity;
import com.ixtadex.aicn.PlanActivity;
import com.ixtadex.aicn.a.ImagePagerAdapter;
import com.ixtadex.aicn.a.ItemAdapter;
import com.ixtadex.aicn.a.NewsItem;
import com.ixtadex.aicn.common.DataRepository;
import com.ixtadex.aicn.menu.Section;
import com.ixtadex.aicn.network.ApiClient;
import com.ixtadex.aicn.order.BannerLoader;
import com.ixtadex.aicn.order.ShopSelectFragment;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import nl.recreatieapps.Molenwaard.R;

/**
 * Views and data found in onCreateView are kept in fields so that code holding this instance can
 * reach them after the view has been built.
 */
public class StartFragment extends DpFragment {

    /**
     * Welcome image URLs from DataRepository. They feed the slideshow, which is hidden when the
     * array is empty, and they are also appended to the image list after the category images.
     */
    String[] imageUrls;

    ApiClient apiClient;
    GridView gridView;
    ViewPager viewPager;
    CirclePageIndicator pageIndicator;
    ItemAdapter gridAdapter;
    /**
     * Left null when there are no welcome images or the pager views are missing, so any reader of
     * this field must check for null.
     */
    public ImagePagerAdapter slideshowAdapter;
    FragmentActivity activity;
    RelativeLayout rootLayout;
    /**
     * Grid entries for the menu sections. The list lives as long as the fragment, not the view, so
     * onCreateView clears it before refilling.
     */
    ArrayList<NewsItem> items = new ArrayList<NewsItem>();
    /**
     * Reset to false on every onCreateView; the header toggle listener gets this fragment to work
     * with.
     */
    boolean navigationHidden;

    /**
     * Both sizes come from the system display metrics in raw pixels, not from this fragment's
     * window, so they need no attached context. The layout code divides them by 3 to size the
     * slideshow and pick small or large spacing.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * creates instance of fragment (singleton)
     */
    public static final StartFragment getInstance() {
        // Each call creates a new page and empties both shared lists, so the new page becomes
        // entry 0 of history and StartFragment the only class in viewControllers. The two lists
        // are kept in step, with the fragment and its class at the same index.
        StartFragment page = new StartFragment();

        MainActivity.history.clear();
        MainActivity.viewControllers.clear();
        if (MainActivity.viewControllers.contains(StartFragment.class)) {
            // return the existing fragment
            return (StartFragment) MainActivity.history.get(0);
        }
        MainActivity.history.add(page);
        MainActivity.viewControllers.add(StartFragment.class);

        Log.d("YOUR-TAG-NAME", "id StartFragment: " + MainActivity.history);
        return page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater , ViewGroup container ,
                             Bundle savedInstanceState) {
        // The activity is cached because the static helpers and listeners read it through this
        // field after the view is built.
        activity = super.getActivity();
        // Inflate the layout and assign it to rootLayout
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_start , container , false);
        // Uses the background configured for the Start section; the solid colour set a few lines
        // below is applied to the same root layout afterwards.
        MainActivity.applyBackground(activity, rootLayout, Section.Start);

        LinearLayout activityBarLayout = (LinearLayout) rootLayout.findViewById(R.id.activity_bar_layout);
        LinearLayout bottomLayout = (LinearLayout) rootLayout.findViewById(R.id.bottomlayout);

        int roundedCornerRadius = getResources().getInteger(R.integer.rounded_corner_radius);
        com.facebook.V0.ViewHelpers.dpToPx(activity, roundedCornerRadius);

        TypedValue typedValue = new TypedValue();
        // The alpha is stored as a float dimension resource, so it is read through a TypedValue
        // with resolveRefs true; it is applied to the header image only.
        getResources().getValue(R.dimen.global_alpha, typedValue, true);
        float alphaValue = typedValue.getFloat();

        imageUrls = DataRepository.getWelcomeImages(activity);
        int backgroundColor = AppPreferences.getBackgroundColor(activity);
        int textColor = AppPreferences.getTextColor(activity);

        rootLayout.setBackgroundColor(backgroundColor);

        // The navigation always starts shown when the view is created, whatever state a previous
        // view had.
        navigationHidden = false;
        ImageView menuImageView = rootLayout.findViewById(R.id.menu);

        this.apiClient = new ApiClient(activity);
        int retryCount = ApiClient.retryCount;
        // The side menu icon never appears on the start screen; the header up/down bar takes its
        // place as the toggle.
        menuImageView.setVisibility(View.GONE);

        LinearLayout headerUpDown = (LinearLayout) rootLayout.findViewById(R.id.header_updown);
        headerUpDown.setOnClickListener(new NavToggleListener(this));

        Log.d("YOUR-TAG-NAME", "id viewControllers: " + MainActivity.viewControllers);

        // Create the slideshow adapter
        viewPager = (ViewPager) rootLayout.findViewById(R.id.fragment_start_slideshow);
        pageIndicator = (CirclePageIndicator) rootLayout.findViewById(R.id.fragment_start_slideshow_indicator);
        // An empty image array hides both the pager and its indicator, so slideshowAdapter stays
        // null.
        if (imageUrls.length <= 0) {
            viewPager.setVisibility(View.GONE);
            pageIndicator.setVisibility(View.GONE);
        } else {
            // The adapter is attached only when both views exist, because the indicator has to be
            // bound to a pager that already has an adapter.
            if (viewPager != null && pageIndicator != null) {
                viewPager.setBackgroundColor(Color.BLACK);
                slideshowAdapter = new ImagePagerAdapter(activity, imageUrls);
                viewPager.setAdapter(slideshowAdapter);
                viewPager.setBackgroundColor(Color.WHITE);
                pageIndicator.setViewPager(viewPager);
                // The page change listener receives this fragment, so it can reach the pager and
                // the arrow buttons kept in fields.
                viewPager.addOnPageChangeListener(new StartPagerPageChangeListener(this));
            }
        }

        // Reserve space for the navigation
        LinearLayout navigationButtonLayout = (LinearLayout) rootLayout.findViewById(R.id.button_navigation);
        // Narrow screens are those where a third of the width is under 170 px. For example, a 480
        // px wide screen gives 160, the small branch; 1080 px gives 360, the large branch. In both
        // branches the pager is a third of the screen height tall.
        if (getScreenWidth() / 3 < 170) {
            // small images
            navigationButtonLayout.setTranslationY(getScreenHeight() / 3 - 10);
            viewPager.getLayoutParams().height = getScreenHeight() / 3;
            viewPager.setTranslationY(40);

        } else {
            navigationButtonLayout.setTranslationY(getScreenHeight() / 3 - 60);
            viewPager.getLayoutParams().height = getScreenHeight() / 3;
            viewPager.setTranslationY(60);
        }
        // The indicator is pushed to the bottom edge of the pager band by subtracting its own
        // measured height from a third of the screen height.
        pageIndicator.setTranslationY(getScreenHeight() / 3 - pageIndicator.getHeight());
        // The height was changed through the existing LayoutParams object, which does not trigger
        // a new layout by itself, so one is requested here.
        viewPager.requestLayout();

        String headerImage = AppPreferences.getHeaderImage(activity);
        // With a header image, the image is loaded into the top bar at the global alpha. Without
        // one, the bar keeps no image and its height is set in raw pixels, 40 on narrow screens
        // and 100 otherwise, using the same width test as the slideshow.
        if (headerImage != null && ! headerImage.isEmpty()) {
            ImageView topbarImageView = (ImageView) rootLayout.findViewById(R.id.top_image);
            if (topbarImageView != null) {
                DialogUtils.loadImage(activity , topbarImageView , headerImage);
                topbarImageView.setAlpha(alphaValue);
                int centerSize = getScreenWidth() / 3;
            }
        } else {
            ViewGroup.LayoutParams layoutParams = activityBarLayout.getLayoutParams();
            if (getScreenWidth() / 3 < 170) {
                layoutParams.height = 40;
            } else {
                layoutParams.height = 100;
            }
            Log.d("YOUR-TAG-NAME", "id getHeight: " + layoutParams.height);
        }

        RelativeLayout badgeLayout = (RelativeLayout) rootLayout.findViewById(R.id.activity_start_badge);
        if (badgeLayout != null) {
            // The badge shows only when the layout preferences flag this as an Is_Inricht_App
            // install. The translated text for the global_inrichtapp key and the badge layout are
            // passed to a BannerLoader, which is not kept in a field.
            SharedPreferences sharedPref = this.activity.getSharedPreferences("aicn_gastgemakapp_layout_2_global", Context.MODE_PRIVATE);
            boolean isInrichtApp = sharedPref.getBoolean("Is_Inricht_App", false);
            if (isInrichtApp) {
                String badgeSection = "global_inrichtapp";
                String badgeData = DataRepository.getTranslation(super.getActivity(), badgeSection);
                badgeLayout.setVisibility(View.VISIBLE);
                BannerLoader bannerloader = new BannerLoader(activity, badgeData, badgeLayout, false);
            } else {
                badgeLayout.setVisibility(View.GONE);
            }
        }

        ImageView languageSelect = (ImageView) rootLayout.findViewById(R.id.activity_start_language_selected);

        // Language ids 1 to 4 each pick a flag drawable. Any other id, including 0 for no choice
        // yet, keeps the drawable from the layout, and the flag is still made visible.
        int languageId = AppPreferences.getSelectedLanguageId(activity);
        if (languageId == 1) {
            languageSelect.setImageDrawable(getResources().getDrawable(R.drawable.nl));
        }
        if (languageId == 2) {
            languageSelect.setImageDrawable(getResources().getDrawable(R.drawable.en));
        }
        if (languageId == 3) {
            languageSelect.setImageDrawable(getResources().getDrawable(R.drawable.de));
        }
        if (languageId == 4) {
            // For id 4 the flag depends on the app id: app 515 gets the dk drawable, every other
            // app the German one.
            if (ApiClient.appId == 515) {
                languageSelect.setImageDrawable(getResources().getDrawable(R.drawable.dk));
            } else {
                languageSelect.setImageDrawable(getResources().getDrawable(R.drawable.de));
            }
        }
        languageSelect.setVisibility(View.VISIBLE);

        // Tapping the flag goes through the language listener, which gets this fragment;
        // showLanguageContent below is the static helper for language-specific content.
        languageSelect.setOnClickListener(new LanguageFlagsListener(this));

        /* ICONS in BAR */
        LinearLayout mainMenuList = (LinearLayout) rootLayout.findViewById(R.id.activity_start_menulist);
        // Layouts without this list stop here. The bottom bar, grid, arrow buttons and the
        // hideLoading call are then never reached, and only the header, slideshow, badge and flag
        // are set up.
        if (mainMenuList == null) {
            return rootLayout;
        }
        LinearLayout shopbar = (LinearLayout) rootLayout.findViewById(R.id.map_shopbar);
        // All three bottom bars start hidden; the section loop below makes visible only those
        // whose section is in the main menu.
        shopbar.setVisibility(View.GONE);

        LinearLayout actionbar = (LinearLayout) rootLayout.findViewById(R.id.map_actionbar);
        actionbar.setVisibility(View.GONE);

        LinearLayout servicebar = (LinearLayout) rootLayout.findViewById(R.id.map_servicebar);
        servicebar.setVisibility(View.GONE);
        Space space_left = (Space) rootLayout.findViewById(R.id.space_left);
        Space space_1 = (Space) rootLayout.findViewById(R.id.space_1);
        Space space_2 = (Space) rootLayout.findViewById(R.id.space_2);
        Space space_right = (Space) rootLayout.findViewById(R.id.space_right);

        int buttonBackgroundColor = AppPreferences.getButtonBackgroundColor(activity);
        int buttonTextColor = AppPreferences.getButtonTextColor(activity);

        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        ArrayList<String> mTitle = new ArrayList<>();
        ArrayList<String> mSubTitle = new ArrayList<>();

        // The category order returned here decides both the grid order and the order in which the
        // bottom bars are counted.
        int[] menuIds = DataRepository.getCategoryIds(activity);
        ArrayList<String> mImage = new ArrayList<>();

        // number of buttons shown in the bottom bar
        int menuImages = 0;
        // Without this clear, a recreated view would append a second copy of every section to the
        // grid.
        items.clear();
        for (int menuId : menuIds) {
            Section s = Section.fromId(menuId);
            // Sections not flagged for the main menu are skipped entirely: they add no grid item,
            // no bottom bar and no image.
            if (DataRepository.isCategoryInMainMenu(activity, s)) {
                String rootPath = Environment.getDownloadCacheDirectory().getPath();
                Object[] paths = DataRepository.getCategoryDetails(activity, s);

                // Element 0 of the category details is read as the image URL, so the array must
                // have at least one element, and that element must be a String or null. A null URL
                // is left out of the image list, and the grid item then gets a null image.
                String imageUrl = (String) paths[0];
                if (imageUrl != null) {
                    mImage.add(imageUrl);
                }

                // Ordering, Variable and Plans each fill a bottom-bar slot and count toward
                // menuImages. All other handled sections add one NewsItem to the grid, keyed by a
                // fixed button string that the adapter and the item click listener receive with
                // the item. Sections not listed fall through to default and add nothing.
                switch (s) {
                    case Ordering:
                        menuImages ++;
                        LinearLayout shopbarLayout = (LinearLayout) rootLayout.findViewById(R.id.map_shopbar);

                        Object[] oShops = DataRepository.getShopSummaries(activity);
                        // With zero shops the bar is made INVISIBLE rather than GONE, so it still
                        // takes up its slot in the layout. Like any non-visible child, it can
                        // still be removed by the loop below the section loop.
                        boolean showShop = oShops.length > 0;
                        shopbarLayout.setVisibility(showShop ? View.VISIBLE : View.INVISIBLE);

                        String shopbarText = DataRepository.getSectionTitle(activity, Section.Ordering);
                        TextView shopText = (TextView) rootLayout.findViewById(R.id.map_shopbar_txt);
                        shopText.setText(shopbarText);
                        shopText.setOnClickListener(new ShopBarTextClickListener(this));

                        ImageView shopImage = (ImageView) rootLayout.findViewById(R.id.map_shopbar_btn);
                        shopImage.setOnClickListener(new ShopBarButtonClickListener(this));
                        break;

                    case Variable:
                        String variableUrl = DataRepository.getCategoryLink(activity, Section.Variable);
                        // An empty link still builds and counts the action bar, but the bar is
                        // switched to GONE at the end of this case. For example, Variable with an
                        // empty link plus Plans gives menuImages 2 with only one bar showing.
                        boolean showVariableLink = variableUrl.length() > 0;

                        String actionbarText = DataRepository.getSectionTitle(activity, Section.Variable);
                        TextView actionText = (TextView) rootLayout.findViewById(R.id.map_actionbar_txt);
                        actionText.setText(actionbarText);
                        actionText.setOnClickListener(new ActionBarTextClickListener(this));

                        menuImages ++;
                        LinearLayout actionbarLayout = (LinearLayout) rootLayout.findViewById(R.id.map_actionbar);
                        actionbarLayout.setVisibility(View.VISIBLE);

                        ImageView actionImage = (ImageView) rootLayout.findViewById(R.id.map_actionbar_btn);
                        actionImage.setOnClickListener(new ActionBarButtonClickListener(this));

                        if (! showVariableLink) {
                            actionbarLayout.setVisibility(View.GONE);
                        }
                        break;

                    case Welcome:
                        String welcomeName = DataRepository.getSectionTitle(activity, s);
                        if (imageUrl != null) {
                            items.add(new NewsItem(null, welcomeName, "activity_start_button_welcome", imageUrl));
                        } else {
                            items.add(new NewsItem(null, welcomeName, "activity_start_button_welcome", null));
                        }
                        break;

                    case Destinations:
                        String destinationsName = DataRepository.getSectionTitle(activity, s);
                        if (imageUrl != null) {
                            items.add(new NewsItem(null, destinationsName, "activity_start_button_destinations", imageUrl));
                        } else {
                            items.add(new NewsItem(null, destinationsName, "activity_start_button_destinations", null));
                        }
                        break;

                    case Activities:
                        String activitiesName = DataRepository.getSectionTitle(activity, s);
                        if (imageUrl != null) {
                            items.add(new NewsItem(null, activitiesName, "activity_start_button_activities", imageUrl));
                        } else {
                            items.add(new NewsItem(null, activitiesName, "activity_start_button_activities", null));
                        }
                        break;

                    case Facilities:
                        String facilitiesName = DataRepository.getSectionTitle(activity, s);
                        if (imageUrl != null) {
                            items.add(new NewsItem(null, facilitiesName, "activity_start_button_facilities", imageUrl));
                        } else {
                            items.add(new NewsItem(null, facilitiesName, "activity_start_button_facilities", null));
                        }
                        break;

                    case MessageBoard:
                        String messageboardName = DataRepository.getSectionTitle(activity, s);
                        if (imageUrl != null) {
                            items.add(new NewsItem(null, messageboardName, "activity_start_button_messageboard", imageUrl));
                        } else {
                            items.add(new NewsItem(null, messageboardName, "activity_start_button_messageboard", null));
                        }
                        break;

                    case Complaints:
                        String complaintsName = DataRepository.getSectionTitle(activity, s);
                        if (imageUrl != null) {
                            items.add(new NewsItem(null, complaintsName, "activity_start_button_complaints", imageUrl));
                        } else {
                            items.add(new NewsItem(null, complaintsName, "activity_start_button_complaints", null));
                        }
                        break;

                    case Events:
                        String eventsName = DataRepository.getSectionTitle(activity, s);

                        if (imageUrl != null) {
                            items.add(new NewsItem(null, eventsName, "activity_start_button_events", imageUrl));
                        } else {
                            items.add(new NewsItem(null, eventsName, "activity_start_button_events", null));
                        }
                        break;

                    case Plans:
                        menuImages ++;
                        LinearLayout servicebarLayout = (LinearLayout) rootLayout.findViewById(R.id.map_servicebar);
                        servicebarLayout.setVisibility(View.VISIBLE);

                        String servicebarText = DataRepository.getSectionTitle(activity, Section.Plans);
                        TextView serviceText = (TextView) rootLayout.findViewById(R.id.map_servicebar_txt);
                        serviceText.setText(servicebarText);
                        serviceText.setOnClickListener(new ServiceBarTextClickListener(this));

                        ImageView serviceImage = (ImageView) rootLayout.findViewById(R.id.map_servicebar_btn);
                        serviceImage.setOnClickListener(new ServiceBarButtonClickListener(this));
                        break;

                    case BulletinBoard:
                        String bulletinboardName = DataRepository.getSectionTitle(activity, s);
                        if (imageUrl != null) {
                            items.add(new NewsItem(null, bulletinboardName, "activity_start_button_bulletinboard", imageUrl));
                        } else {
                            items.add(new NewsItem(null, bulletinboardName, "activity_start_button_bulletinboard", null));
                        }
                        break;


                    case VideoImpression:
                        String videoimpressionName = DataRepository.getSectionTitle(activity, s);
                        if (imageUrl != null) {
                            items.add(new NewsItem(null, videoimpressionName, "activity_start_button_videoimpression", imageUrl));
                        } else {
                            items.add(new NewsItem(null, videoimpressionName, "activity_start_button_videoimpression", null));
                        }
                        break;

                    case Camera:
                        String cameraName = DataRepository.getSectionTitle(activity, s);

                        if (imageUrl != null) {
                            items.add(new NewsItem(null, cameraName , "activity_start_button_camera", imageUrl));
                        } else {
                            items.add(new NewsItem(null, cameraName, "activity_start_button_camera", null));
                        }
                        break;

                    case Editoo:
                        // The Editoo grid item is added only when Dutch, language id 1, is
                        // selected; for other languages the section takes no cell.
                        if (AppPreferences.getSelectedLanguageId(activity) == 1) {
                            String editooName = DataRepository.getSectionTitle(activity, s);

                            if (imageUrl != null) {
                                items.add(new NewsItem(null, editooName, "activity_start_button_editoo", imageUrl));
                            } else {
                                items.add(new NewsItem(null, editooName, "activity_start_button_editoo", null));
                            }
                        }
                        break;

                    case Animatie:
                        String animatieName = DataRepository.getSectionTitle(activity, s);

                        if (imageUrl != null) {
                            items.add(new NewsItem(null, animatieName, "activity_start_button_animatie", imageUrl));
                        } else {
                            items.add(new NewsItem(null, animatieName, "activity_start_button_animatie", null));
                        }
                        break;

                    default:
                        break;
                }
                Log.d("YOUR-TAG-NAME", "onCreateView: " + menuImages);
                // The spacer layout is recomputed after every main-menu section from the running
                // count. With one bar, only the outer spaces take room and the inner ones are
                // INVISIBLE; with two or three, all four are visible. With zero bars, the spacers
                // keep their layout defaults.
                if (menuImages == 1) {
                    space_left.setVisibility(View.VISIBLE);
                    space_1.setVisibility(View.GONE);
                    space_2.setVisibility(View.GONE);
                    space_1.setVisibility(View.INVISIBLE);
                    space_2.setVisibility(View.INVISIBLE);
                    space_right.setVisibility(View.VISIBLE);
                }
                if (menuImages == 2) {
                    space_left.setVisibility(View.VISIBLE);
                    space_1.setVisibility(View.VISIBLE);
                    space_2.setVisibility(View.VISIBLE);
                    space_right.setVisibility(View.VISIBLE);
                }
                if (menuImages == 3) {
                    space_left.setVisibility(View.VISIBLE);
                    space_1.setVisibility(View.VISIBLE);
                    space_2.setVisibility(View.VISIBLE);
                    space_right.setVisibility(View.VISIBLE);
                }
            }
        }

        // Any child that is not VISIBLE (INVISIBLE or GONE) at index 1, 3 or 5 is removed together
        // with the child before it. Removing shifts the later children down by two, so the index
        // steps back one to read the shifted child; the loop reads getChildCount again on each pass.
        for (int i = 0; i <  bottomLayout.getChildCount(); i++) {
            int visibility =  bottomLayout.getChildAt(i).getVisibility();
            if (visibility > View.VISIBLE) { // i == 1 || i == 3 || i == 5
                if (i == 1) {
                    bottomLayout.removeViewAt(i);
                    bottomLayout.removeViewAt(--i);
                } else if (i == 3) {
                    bottomLayout.removeViewAt(i);
                    bottomLayout.removeViewAt(--i);
                } else if (i == 5) {
                    bottomLayout.removeViewAt(i);
                    bottomLayout.removeViewAt(--i);
                }
            }
        }
        int childCount = bottomLayout.getChildCount();
        // Welcome image URLs are appended after the category image URLs in the same order as the
        // slideshow.
        for (String item : imageUrls) {
            Log.d("YOUR-TAG-NAME", "id item: " + item);
            mImage.add(item);
        }

        ImageView leftButton = rootLayout.findViewById(R.id.left_button);
        // The left arrow starts hidden, since the slideshow opens on its first page; both arrow
        // listeners receive this fragment to move the pager.
        leftButton.setVisibility(View.GONE);
        leftButton.setOnClickListener(new PreviousPageListener(this));

        ImageView rightButton = rootLayout.findViewById(R.id.right_button);
        rightButton.setOnClickListener(new NextPageListener(this));

        // The loading indicator is dismissed only once the bottom bar and spacers are set up.
        MainActivity.hideLoading(this.activity, this.activity);

        gridView = (GridView) rootLayout.findViewById(R.id.gridview);

        // Pad the grid to an even number of cells and append the facebook item
        if (items.size() % 2 == 0) {
            // The final item always lands alone at the start of a new row of the two-column grid.
            // With 4 section items it becomes item 5, in the left cell of row 3. With 3, an Empty
            // filler takes the right cell of row 2 and the final item again starts row 3.
            items.add(new NewsItem(null, "facebook", "facebook", null));

        } else {
            items.add(new NewsItem(null, "Empty", "facebook", null));
            items.add(new NewsItem(null, "facebook", "facebook", null));
        }
        gridAdapter = new ItemAdapter(getActivity(), R.layout.row_grid, items);
        // The adapter class gets this fragment through a static field, which every new
        // onCreateView overwrites.
        ItemAdapter.config = this;
        gridView.setAdapter(gridAdapter);

        String deviceDrive = Build.DISPLAY;
        String deviceModelName = Build.MANUFACTURER;
        Log.d("YOUR-TAG-NAME", "Scrolled Right" + Build.MODEL + " " + deviceDrive + " " + deviceModelName);
        // Two columns match the row padding above; the column width is given in raw pixels.
        gridView.setNumColumns(2);
        gridView.setColumnWidth(300);

        int firstVisibleItemPosition = gridView.getFirstVisiblePosition();
        int viewPagerHeight = viewPager.getHeight();
        int lastVisibleItemPosition = gridView.getLastVisiblePosition();

        // The scroll and item click listeners both receive this fragment, so they can reach items,
        // the grid and the navigation state in its fields.
        gridView.setOnScrollListener(new ListScrollListener(this));

        gridView.setOnItemClickListener(new StartMenuItemClickListener(this));
        return rootLayout;
    }

    /**
     * When the iframe module is on, the selected language picks the web page to show: ids 0 and 1
     * give the Dutch URL, 2 English, 3 German and 4 French. Any other id runs no transaction, so
     * the start screen stays. With the module off, EventsFragment is shown instead. The new
     * fragment is not added to MainActivity's history lists.
     */
    static void showLanguageContent(StartFragment startFragment) {
        Log.d("YOUR-TAG-NAME" , "id IFrameDEUrl:  " + ApiClient.iframeUrlDe);
        Log.d("YOUR-TAG-NAME" , "id IFrameFRUrl:  " + ApiClient.iframeUrlFr);
        Log.d("YOUR-TAG-NAME" , "id IFrameENUrl:  " + ApiClient.iframeUrlEn);
        Log.d("YOUR-TAG-NAME" , "id IFrameNLUrl:  " + ApiClient.iframeUrlNl);

        FragmentTransaction ft;
        DpFragment fragment;
        String frameTag;

        if (ApiClient.iframeModuleEnabled) {
            int id = AppPreferences.getSelectedLanguageId(startFragment.activity);
            if (id == 1 || id == 0) {
                // Dutch, or no language chosen yet
                ft = startFragment.getFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.fragment_fadein , R.anim.fragment_fadeout);
                ft.remove(startFragment);
                frameTag = MainActivity.recreatheekFragmentTag;
                // Every language branch uses the recreatheek tag, so code looking up that tag
                // finds the web content page whichever language was chosen.
                fragment = WebContentFragment.newInstance(ApiClient.iframeUrlNl, frameTag, 0, 0, 0);
                ft.replace(R.id.activity_main_content_frame , fragment , frameTag);
                ft.commit();
            }
            if (id == 2) { // English
                ft = startFragment.getFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.fragment_fadein , R.anim.fragment_fadeout);
                ft.remove(startFragment);
                frameTag = MainActivity.recreatheekFragmentTag;
                fragment = WebContentFragment.newInstance(ApiClient.iframeUrlEn, frameTag, 0, 0, 0);
                ft.replace(R.id.activity_main_content_frame , fragment , frameTag);
                ft.commit();
            }
            if (id == 3) { // German
                ft = startFragment.getFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.fragment_fadein , R.anim.fragment_fadeout);
                ft.remove(startFragment);
                frameTag = MainActivity.recreatheekFragmentTag;
                fragment = WebContentFragment.newInstance(ApiClient.iframeUrlDe, frameTag, 0, 0, 0);
                ft.replace(R.id.activity_main_content_frame , fragment , frameTag);
                ft.commit();
            }
            if (id == 4) { // French
                ft = startFragment.getFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.fragment_fadein , R.anim.fragment_fadeout);
                ft.remove(startFragment);
                frameTag = MainActivity.recreatheekFragmentTag;
                fragment = WebContentFragment.newInstance(ApiClient.iframeUrlFr, frameTag, 0, 0, 0);
                ft.replace(R.id.activity_main_content_frame , fragment , frameTag);
                ft.commit();
            }
        } else {
            ft = startFragment.getFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.fragment_fadein , R.anim.fragment_fadeout);
            ft.remove(startFragment);
            fragment = EventsFragment.newInstance();
            frameTag = MainActivity.eventsFragmentTag;
            // With the iframe module off, the events fragment is tagged with the events tag
            // instead of the recreatheek tag.
            ft.replace(R.id.activity_main_content_frame , fragment , frameTag);
            ft.commit();
        }
    }

    /**
     * Both branches read the same Variable category link. Only the page branch records the
     * fragment in the shared history, and only when no VariablePageFragment is in viewControllers
     * yet. The transaction is committed once, after either branch.
     */
    static void showVariableFragment(StartFragment startFragment) {
        String frameTag;
        FragmentTransaction ft;
        Fragment fragment;

        // A web page opens VariablePageFragment with the section URL; otherwise the same URL goes
        // to a WebFragment. Both are tagged with webFragmentTag.
        if (DataRepository.isCategoryPage(startFragment.activity, Section.Variable)) {
            String varUrl = DataRepository.getCategoryLink(startFragment.activity, Section.Variable);
            ft = startFragment.getFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.fragment_fadein , R.anim.fragment_fadeout);
            ft.remove(startFragment);
            frameTag = MainActivity.variableFragmentTag;
            // The bundle keys url, parent, parentid, selected_nops and actid are the argument
            // names the variable page reads. The zero ids mean it was opened from the start screen
            // rather than from a parent item.
            Bundle bundle = new Bundle(1);
            fragment = new VariablePageFragment();
            bundle.putString("url" , varUrl);
            bundle.putString("parent" , frameTag);
            bundle.putInt("parentid" , 0);
            bundle.putInt("selected_nops" , 0);
            bundle.putInt("actid" , 0);

            Log.d("YOUR-TAG-NAME" , "VariableFragment url: " + varUrl);

            fragment.setArguments(bundle);
            // Registering only the first VariablePageFragment keeps history and viewControllers in
            // step and avoids duplicate class entries. A later call still shows its new fragment,
            // but history keeps the first one.
            if (! MainActivity.viewControllers.contains(VariablePageFragment.class)) {
                MainActivity.history.add(fragment);
                MainActivity.viewControllers.add(VariablePageFragment.class);
            }
            Log.d("YOUR-TAG-NAME" , "id viewControllers: " + MainActivity.history);
            ft.replace(R.id.activity_main_content_frame , fragment , MainActivity.webFragmentTag);
        } else {
            String recreatheekUrl = DataRepository.getCategoryLink(startFragment.activity, Section.Variable);
            ft = startFragment.getFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.fragment_fadein , R.anim.fragment_fadeout);
            ft.remove(startFragment);
            ft.replace(R.id.activity_main_content_frame ,
                    WebFragment.newInstance(recreatheekUrl, MainActivity.variableFragmentTag , 0 , 0 , 0),
                    MainActivity.webFragmentTag);
        }
        ft.commit();
    }

    /**
     * Opens a WebContentFragment for the given URL, passing the deeplink under the title key. The
     * fragment is added to the shared history only when viewControllers has no WebContentFragment
     * yet. It is tagged with the recreatheek tag, the same one showLanguageContent uses, so either
     * path replaces the other's page when looked up by tag.
     */
    void showWebPage(String webUrl, String deeplink) {
        FragmentTransaction ft;
        Fragment fragment;
        String frameTag;

        ft = getFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fragment_fadein , R.anim.fragment_fadeout);
        ft.remove(this);

        frameTag = MainActivity.recreatheekFragmentTag;
        Bundle bundle = new Bundle(1);
        fragment = new WebContentFragment();

        bundle.putString("url", webUrl );
        bundle.putString("title" , deeplink);

        bundle.putString("parent" , frameTag);
        bundle.putInt("parentid" , 0);
        bundle.putInt("selected_nops" , 0);
        bundle.putInt("actid" , 0);
        fragment.setArguments(bundle);
        if (! MainActivity.viewControllers.contains(WebContentFragment.class)) {
            MainActivity.history.add(fragment);
            MainActivity.viewControllers.add(WebContentFragment.class);
        }
        Log.d("YOUR-TAG-NAME" , "id viewControllers: " + MainActivity.history);

        ft.replace(R.id.activity_main_content_frame , fragment , MainActivity.recreatheekFragmentTag);
        ft.commit();
    }

    /**
     * Starts PlanActivity on top of the current activity; unlike the other helpers, it runs no
     * fragment transaction, so the start screen stays in place underneath.
     */
    static void openPlanActivity(StartFragment startFragment) {
        Intent intent = new Intent(startFragment.activity, PlanActivity.class);
        startFragment.activity.startActivity(intent);
    }

    /**
     * Swaps in a new shop selection fragment under the order select tag. It is not added to
     * MainActivity's history lists, so history still ends at the entry it had before.
     */
    static void openShopSelectFragment(StartFragment startFragment) {
        FragmentTransaction ft = startFragment.getFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fragment_fadein , R.anim.fragment_fadeout);
        ft.remove(startFragment);
        ft.replace(R.id.activity_main_content_frame , new ShopSelectFragment() , MainActivity.orderSelectShopTag);
        ft.commit();
    }
}

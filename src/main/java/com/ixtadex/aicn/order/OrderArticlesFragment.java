/*
 * Builds the ordering screen for one shop category. onCreateView reads the category's articles
 * from DataRepository and adds one row per article, showing plus/minus buttons or an order button
 * depending on whether the article has modifiers or portions. Row counters come from the shared
 * Cart line list, where a line counts toward an article when its articleId or its weight equals
 * the article id. Bottom popups for portions and options are built by createOptionPopup and filled
 * by showPortionPopup or showOptionPopup. Portion edits are staged in pendingItems and folded into
 * the cart by mergePendingItems, which then calls refreshCounts. showArticleDescription slides in
 * a side panel with an image pager and an HTML description.
 */
package com.ixtadex.aicn.order;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.facebook.V0.ViewHelpers;
import com.ixtadex.aicn.Classes.AppPreferences;
import com.ixtadex.aicn.Classes.DialogUtils;
import com.ixtadex.aicn.Classes.DpFragment;
import com.ixtadex.aicn.MainActivity;
import com.ixtadex.aicn.a.ImagePagerAdapter;
import com.ixtadex.aicn.common.DataRepository;
import com.ixtadex.aicn.menu.Section;
import com.ixtadex.aicn.network.ApiClient;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import nl.recreatieapps.Molenwaard.R;

/**
 * Each listener object created here is handed this fragment. The popup fields are overwritten
 * every time createOptionPopup runs, so only the most recent popup's views and animations are
 * held.
 */
public class OrderArticlesFragment extends DpFragment {
    /**
     * Assigned in onCreateView to the very list object held by Cart.getInstance().lines, not a
     * copy, so every add, set and remove on it changes the cart itself. It is null before
     * onCreateView runs.
     */
    public ArrayList<OrderLine> cartItems;
    private ApiClient apiClient;
    // the alpha value of some items
    private float alpha;
    /**
     * Pixel radius from the rounded_corner_radius_article_list integer resource; it rounds the
     * popup done button and the popup row labels.
     */
    private int cornerRadius;
    /**
     * Computed from the same resource as cornerRadius; it is used only for the row counter labels.
     */
    private int listCornerRadius;
    ImageButton cartButton;
    /**
     * Drawable ids chosen in onCreateView; both take the value 1 when no shop record is found.
     */
    int cartEmptyIcon;
    int cartFullIcon;
    DisplayMetrics displayMetrics;
    public FragmentActivity activity;
    RelativeLayout rootLayout;
    /**
     * popupRoot is the full-screen popup layer and popupContainer is its 260dp panel; both stay
     * null until createOptionPopup inflates them.
     */
    RelativeLayout popupRoot = null;
    RelativeLayout popupContainer = null;
    /**
     * Id of the article whose description panel was last opened by showArticleDescription.
     */
    int selectedArticleId;
    /**
     * Show, hide and dismiss animations of the current popup panel. The hide and dismiss
     * animations share the same geometry and differ only in their listeners.
     */
    TranslateAnimation popupHideAnim;
    TranslateAnimation popupDismissAnim;
    TranslateAnimation popupShowAnim = null;
    OrderLine pendingItem;
    /**
     * Staging list of OrderLine objects for the portion popup, shared with mergePendingItems. Null
     * means it is not yet seeded; showPortionPopup fills it on first use and mergePendingItems
     * clears it and sets it back to null.
     */
    public ArrayList pendingItems;
    Article currentArticle;
    /**
     * Current shop id read from AppPreferences in onCreateView; it is used for the shop lookup and
     * the banner.
     */
    public int shopId;
    private int buttonColor;
    private int buttonTextColor;
    private int textColor;
    private LayoutInflater inflater;


    /**
     * Looks up a translation for the given key using the host activity; translateKey does the same
     * for static callers.
     */
    private String translate(String value) {
        return DataRepository.getTranslation(super.getActivity(), value);
    }

    /**
     * The category id is stored under the key "categoryid", which both onCreateView and
     * refreshCounts read back through getArguments(). Creating the fragment any other way leaves
     * the arguments null and makes those reads fail.
     */
    public static final OrderArticlesFragment newInstance(int categoryId) {
        OrderArticlesFragment f = new OrderArticlesFragment();
        // Supply category id as an argument.
        Bundle args = new Bundle(1);
        args.putInt("categoryid", categoryId);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Stored first because the ApiClient, the shop lookups and every later view helper call
        // use this reference.
        this.activity = super.getActivity();

        this.rootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_order_articles,
                container, false);

        // onCreateView also keeps the inflater, because createOptionPopup and
        // showArticleDescription inflate their popups with it later.
        this.apiClient = new ApiClient(activity);
        this.inflater = inflater;

        // reference the cart lines for later use
        this.cartItems = Cart.getInstance().lines;

        // The global_alpha dimen holds a float, so it is read raw through TypedValue and getFloat;
        // getDimension would apply unit conversion. The value sets row background and popup
        // opacity.
        TypedValue outValue = new TypedValue();
        getResources().getValue(
                R.dimen.global_alpha, outValue, true);
        alpha = outValue.getFloat();

        // The shop record is used only to choose the cart icons; when getShop returns null both
        // icons fall back to 1.
        shopId = AppPreferences.getCurrentShop(activity);
       OrderInfo shop = DataRepository.getShop(activity, shopId);

        cartFullIcon = shop != null ? R.drawable.cart_full_sunflower : 1;
        cartEmptyIcon = shop != null ? R.drawable.cart_empty_sunflower : 1;
        // Text and button colors are fixed here, and every row, popup and description label below
        // reads these fields.
        textColor = Color.BLACK;
        buttonColor = Color.WHITE;
        buttonTextColor = Color.BLACK;

        Log.d("YOUR-TAG-NAME", "id OrderArticlesFragment: ");

        // The header back area gets an OpenMainListener for this fragment.
        LinearLayout menubutton = (LinearLayout) rootLayout
                .findViewById(R.id.header_back);
        menubutton.setOnClickListener( new OpenMainListener(this));

        cornerRadius = ViewHelpers.dpToPx(activity, getResources()
                .getInteger(R.integer.rounded_corner_radius_article_list));
        listCornerRadius = ViewHelpers.dpToPx(activity, getResources()
                .getInteger(R.integer.rounded_corner_radius_article_list));
        displayMetrics = activity.getResources().getDisplayMetrics();
        // Applies the ordering section background to the whole fragment root before any rows are
        // added.
        MainActivity.applyBackgroundColor(activity, rootLayout, Section.Ordering);

        MainActivity.showBanner(
                activity, rootLayout, 4, shopId);
        // Needs the arguments set by newInstance; the same id drives the title lookup and the
        // article query.
        int categoryId = getArguments().getInt("categoryid");


        TextView title = (TextView) rootLayout.findViewById(R.id.fragment_articles_list_header_text);
        // The title view may be missing from the layout, so the category lookup only runs when the
        // view exists. A category whose id is -1 carries a translation key as its label, so the
        // label goes through translate; any other label is shown as is.
        if (title != null) {
            OrderOption category = DataRepository.getShopCategory(activity, categoryId);
            int id = category.id;
            String cat = category.label;

            if (id == -1) {
                cat = translate(cat);
            }
            title.setText(cat);
        }

        cartButton = (ImageButton) rootLayout.findViewById(R.id.fragment_order_articles_back);
        if (cartButton != null) {

            // The cart button icon depends only on whether any cart lines exist. refreshCounts
            // repeats the same choice after pending items are merged.
            if (cartItems.isEmpty()){
                cartButton.setImageResource(cartFullIcon);
            } else {
                cartButton.setImageResource(cartEmptyIcon);}

            cartButton.setOnClickListener(new CartCheckoutListener(
                    OrderArticlesFragment.this));

        }

        // get the container articles list element
        LinearLayout list = (LinearLayout) rootLayout.findViewById(R.id.fragment_articles_list);
        // Without the list container the fragment shows only the header, cart button and banner,
        // and no article rows are built.
        if (list == null) {
            return this.rootLayout;
        }

        // we need the layoutinflater to better seperate common layout and
        // articles
        LayoutInflater layoutInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // One params object is shared by all rows: full width, height wrapped to content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Article[] articles = DataRepository.getShopArticlesByCategory(activity, categoryId);
        // Rows are added in the order DataRepository returns the articles; an empty array leaves
        // the list empty.
        for (int i = 0; i < articles.length; i++) {

            Article article = articles[i];
            // simple boolean to have more or less options in articlelists

            boolean hasCustomizableOptions = article.modifiers != null && article.modifiers.length > 0;
            // Portions need selectPortion set and at least one extra. When an article also has
            // modifiers, the modifier branch below wins.
            boolean hasPortions = article.selectPortion && article.extras != null && article.extras.size() > 0;
            // create the constructed view
            View cell = layoutInflater.inflate(R.layout.article_list_cell, container, false);
            cell.setLayoutParams(layoutParams);
            // The boxed article id is the row tag. refreshCounts finds the row again with
            // findViewWithTag, which compares tags with equals, so Integer ids match.
            cell.setTag(article.id);

            ViewHelpers.setRoundedBackground(
                    cell, buttonColor, alpha,
                    null);

            // Setting the values in the +- 0 +buttons area;
            ImageView minus = (ImageView) cell
                    .findViewById(R.id.articles_list_cell_button_min);
            ImageView plus = (ImageView) cell
                    .findViewById(R.id.articles_list_cell_button_plus);
            Button option = (Button) cell
                    .findViewById(R.id.articles_list_cell_button_option);


            TextView counter = (TextView) cell
                    .findViewById(R.id.articles_list_cell_count);
           counter.setTextColor(textColor);
            if (counter.getText() == "") {
               counter.setText("0");
            }
            ViewHelpers.styleLabel(
                    counter, Color.WHITE, Color.BLACK, 1,
                    ViewHelpers.dpToPx(activity, listCornerRadius), 0.2f, 0.6f);

            // The order button label is a translated key; the button is only shown for the OPTIONS
            // and PORTIONS modes.
            option.setText(DataRepository.getTranslation(super.getActivity(), "ordering_button_order"));
            option.setTextColor(buttonTextColor);

            ViewHelpers.styleLabel(
                    option, Color.WHITE, Color.BLACK, 1, 4, 0.5f, 0.8f);



            // display the article image
            ImageView image = (ImageView) cell
                    .findViewById(R.id.articles_list_cell_image);
            // Prefers the first entry of imageUrls and otherwise uses imageUrl. If the chosen
            // first entry is an empty string, imageUrl is used after all.
            String imagePath = article.imageUrls.length > 0 ? article.imageUrls[0] : article.imageUrl;
            if (imagePath.length() <= 0) {
                imagePath = article.imageUrl;
            }
            DialogUtils.loadImage(
                    activity, image, imagePath);

            RelativeLayout salebanner = (RelativeLayout) cell.findViewById(R.id.articles_list_badge);
            // The badge area always gets a CartToggleViewListener, whether or not a sale banner is
            // drawn into it.
            salebanner.setOnClickListener(new CartToggleViewListener(this, container, article));
            // BannerLoader only fills the badge for articles with an active sale; the last
            // argument is false here and true in the portion popup.
            if (article.saleActive) {
                new BannerLoader(activity, DataRepository.getTranslation(
                        super.getActivity() , "ordering_salebanner"), salebanner, false);
            }
            // display the article name
            TextView text = (TextView) cell
                    .findViewById(R.id.articles_list_cell_name);
            text.setText(article.name);
            text.setTextColor(textColor);

            // App id 515 prices use "kr" and every other app uses the euro sign. Articles with
            // portions or modifiers get the translated "from" prefix, and portion prices omit the
            // unit. For example, price 2.5 with unit "st" and no options gives "€ 2.50 st".
            // String.format uses the default locale, so the decimal separator can be a comma.
            if (ApiClient.appId == 515) {
                TextView price = (TextView) cell.findViewById(R.id.articles_list_cell_price);
                if (hasPortions) {
                    price.setText(String.format("%s kr %.2f", DataRepository.getTranslation(super.getActivity(), "ordering_label_from"), article.price));
                } else if (hasCustomizableOptions) {
                    price.setText(String.format("%s kr %.2f %s", DataRepository.getTranslation(super.getActivity(), "ordering_label_from"), article.price, article.unit));
                } else {
                    price.setText(String.format("kr %.2f %s", article.price, article.unit));
                }

                price.setTextColor(textColor);
            } else {
                TextView price = (TextView) cell.findViewById(R.id.articles_list_cell_price);
                if (hasPortions) {
                    price.setText(String.format("%s \u20ac %.2f", DataRepository.getTranslation(super.getActivity(), "ordering_label_from"), article.price));
                } else if (hasCustomizableOptions) {
                    price.setText(String.format("%s \u20ac %.2f %s", DataRepository.getTranslation(super.getActivity(), "ordering_label_from"), article.price, article.unit));
                } else {
                    price.setText(String.format("\u20ac %.2f %s", article.price, article.unit));
                }
                price.setTextColor(textColor);
            }



                // update the counter of the +- 0 +button area
                int foundCount = 0;
                // Cart lines count toward an article when they are the article itself or one of
                // its portions (weight), e.g. lines of 2 and 3 for two portions show 5.
                if (!cartItems.isEmpty()) {
                    Iterator iterator = cartItems.iterator();
                    while (iterator.hasNext()) {
                        OrderLine p = (OrderLine) iterator.next();
                        if ((p.articleId == article.id) || (p.weight == article.id)) {
                            foundCount = foundCount + p.count;
                        }
                    }
                }

                // Overwrites the placeholder with the summed count of all matching cart lines.
                counter.setText(String.valueOf(foundCount));

                // OPTIONS rows open the option flow through CartAddListener, and PORTIONS rows
                // open the portion flow through ItemInfoListener; both hide plus/minus. NONE rows
                // edit the count directly with plus and minus.
                if (hasCustomizableOptions) {
                    option.setVisibility(Button.VISIBLE);
                    plus.setVisibility(ImageView.GONE);
                    minus.setVisibility(ImageView.GONE);
                    // The mode is stored under cellPopUpTypeTag; refreshCounts reads it to decide
                    // whether the row has a minus button.
                    cell.setTag(R.string.cellPopUpTypeTag, PortionMode.OPTIONS);
                    option.setOnClickListener(
                            new CartAddListener(
                                    this, article,
                                    container));
                } else if (hasPortions) {
                    option.setVisibility(Button.VISIBLE);
                    plus.setVisibility(ImageView.GONE);
                    minus.setVisibility(ImageView.GONE);
                    cell.setTag(R.string.cellPopUpTypeTag, PortionMode.PORTIONS);
                    option.setOnClickListener(
                            new ItemInfoListener(
                                    this, container,
                                    article));
                } else {
                    option.setVisibility(Button.GONE);
                    plus.setVisibility(ImageView.VISIBLE);
                    // INVISIBLE rather than GONE keeps the minus button's space, so the counter
                    // and plus button do not shift when minus appears. The count check below makes
                    // minus visible when the article is already in the cart.
                    minus.setVisibility(ImageView.INVISIBLE);
                    cell.setTag(R.string.cellPopUpTypeTag, PortionMode.NONE);

                    if (foundCount == 0) {
                        minus.setVisibility(ImageView.INVISIBLE);


                    } else {
                        minus.setVisibility(ImageView.VISIBLE);
                    }

                    // Both listeners get the same counter and minus views, so either one can
                    // update the shown number and the minus visibility of this row.
                    minus.setOnClickListener(new QuantityDecrementListener(
                            this, article, counter, minus));

                    plus.setOnClickListener(new QuantityIncrementListener(this,
                            article, counter, minus));
                }
                // The more button opens the article detail flow through ItemDetailListener, in
                // every mode.
                TextView moreButton = (TextView) cell
                        .findViewById(R.id.articles_list_cell_more_button);
                moreButton.setTextColor(buttonTextColor);
                moreButton.setOnClickListener(new ItemDetailListener(this,
                        container, article));
                list.addView(cell);
        }

        // return the root of the articlelist
        return this.rootLayout;
    }

    /**
     * Static access to the fragment's translation lookup for code outside the instance.
     */
    static String translateKey(OrderArticlesFragment fragment, String key) {
        return DataRepository.getTranslation(
                fragment.getActivity(), key);
    }

    /**
     * Folds the staged portion lines into the cart, then refreshes the row counters. A staged line
     * equal to a cart line is removed from the cart when its count is 0 and otherwise replaces the
     * cart line at the same index. A staged line that is not in the cart is added only when its
     * count is above 0, so untouched zero-count entries never enter the cart.
     */
    static void mergePendingItems(OrderArticlesFragment fragment) {
        if ((fragment.pendingItems != null) && !fragment.pendingItems.isEmpty()) {
            Iterator iterator = fragment.pendingItems.iterator();
            while (iterator.hasNext()) {
                OrderLine step = (OrderLine) iterator.next();
                // Matching uses OrderLine equality through contains and indexOf, and remove takes
                // out the first equal element.
                if (fragment.cartItems.contains(step)) {
                    int i = fragment.cartItems.indexOf(step);
                    if (i >= 0) {
                        if (step.count == 0) {
                            ApiClient.logDebug(String.format("Removing at index: %s, %s, Portion: %s, Count: %s",
                                    i, step.articleId, step.portion, step.count));
                            fragment.cartItems.remove(step);
                        } else {
                            ApiClient.logDebug(String.format("Replacing at index: %s, %s, Portion: %s, Count: %s",
                                    i, step.articleId, step.portion, step.count));
                            fragment.cartItems.set(i, step);
                        }
                    } else if (step.count > 0) {
                        ApiClient.logDebug(String.format("Inserting: %s, Portion: %s, Count: %s",
                                step.articleId, step.portion, step.count));
                        fragment.cartItems.add(step);
                    }
                } else if (step.count > 0) {
                    ApiClient.logDebug(String.format("Inserting: %s, Portion: %s, Count: %s",
                            step.articleId, step.portion, step.count));
                    fragment.cartItems.add(step);
                }
            }

            // Counters are refreshed only when something was staged; an empty or null list skips
            // the refresh.
            fragment.refreshCounts();
        }

        // Emptying and nulling the list makes the next showPortionPopup seed it again from the
        // current cart.
        if (fragment.pendingItems != null) {
            fragment.pendingItems.clear();
            fragment.pendingItems = null;
        }
    }

    /**
     * Recomputes every row counter of this category from cartItems with the same
     * articleId-or-weight rule as onCreateView. It re-queries the articles by the "categoryid"
     * argument and returns at once when the list container is absent. It needs cartButton to be
     * non-null, since the icon is set inside the loop.
     */
    public void refreshCounts() {
        LinearLayout list = (LinearLayout) this.rootLayout.findViewById(R.id.fragment_articles_list);
        if (list == null) {
            return;
        }
        int categoryId = this.getArguments().getInt("categoryid");
        Article[] articles = DataRepository.getShopArticlesByCategory(activity, categoryId);
        for (int i = 0; i < articles.length; i++) {
            Article article = articles[i];
            int foundCount = 0;

            // Every counter is rewritten, to 0 for articles no longer in the cart.
            if (cartItems.isEmpty()){
                cartButton.setImageResource(cartFullIcon);
            } else {
                cartButton.setImageResource(cartEmptyIcon);}

            Iterator iterator = cartItems.iterator();
            while (iterator.hasNext()) {
                OrderLine p = (OrderLine) iterator.next();
                if ((p.articleId == article.id) || (p.weight == article.id)) {
                    foundCount = foundCount + p.count;
                }
            }

            // Finds the row by the boxed article id set in onCreateView; articles without a row
            // are skipped.
            View cell = list.findViewWithTag(article.id);
            if (cell != null) {
                TextView countField = (TextView) cell.findViewById(R.id.articles_list_cell_count);
                if (countField != null) {
                    countField.setText(String.valueOf(foundCount));
                }

                // Only NONE-mode rows have plus/minus buttons. A count above zero reveals minus,
                // while a count of zero leaves its visibility unchanged.
                if (cell.getTag(R.string.cellPopUpTypeTag) == PortionMode.NONE) {
                    ImageView minus = (ImageView) cell.findViewById(R.id.articles_list_cell_button_min);
                    if (foundCount > 0) {
                        minus.setVisibility(ImageButton.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Builds a fresh popup for the given mode and returns its done button; the caller adds
     * popupRoot to rootLayout and starts popupShowAnim. It must run before anything reads
     * popupContainer, since it assigns it. The mode picks the header text and is passed to the
     * animation listeners.
     */
    private Button createOptionPopup(PortionMode type, final ViewGroup container) {
        // Drops the previous popup's references, so any earlier popup is no longer reachable
        // through these fields.
        this.popupRoot = null;
        this.popupContainer = null;
        this.popupShowAnim = null;
        this.popupHideAnim = null;

        this.popupRoot = (RelativeLayout) this.inflater
                .inflate(R.layout.article_option_popup, container,
                        false);

        // The root layer is sized to the full screen in pixels; the 260dp panel inside it is full
        // width.
        this.popupRoot
                .setLayoutParams(new ViewGroup.LayoutParams(this.displayMetrics.widthPixels,
                        this.displayMetrics.heightPixels));
        this.popupContainer = null;
        this.popupContainer = (RelativeLayout) this.popupRoot
                .findViewById(R.id.article_option_popup_container);

        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
                this.displayMetrics.widthPixels, ViewHelpers.dpToPx(activity, 260));

        this.popupContainer.setLayoutParams(layout);

        // setup the popup popping up animation code
        this.popupShowAnim = new TranslateAnimation(0.0f, 0.0f,
                this.displayMetrics.heightPixels, this.displayMetrics.heightPixels -
                ViewHelpers.dpToPx(activity, 260));
        this.popupShowAnim.setDuration(200);
        this.popupShowAnim.setInterpolator(new LinearInterpolator());
        this.popupShowAnim.setRepeatMode(0);
        this.popupShowAnim.setRepeatCount(0);

        this.popupShowAnim.setAnimationListener(new PopupShowAnimationListener(
                this, type));

        // setup the popup popping down animation code
        this.popupHideAnim = new TranslateAnimation(0.0f, 0.0f,
                this.displayMetrics.heightPixels -
                        ViewHelpers.dpToPx(activity, 260),
                this.displayMetrics.heightPixels);
        this.popupHideAnim.setDuration(200);
        this.popupHideAnim.setInterpolator(new LinearInterpolator());
        this.popupHideAnim.setRepeatMode(0);
        this.popupHideAnim.setRepeatCount(0);

        this.popupHideAnim.setAnimationListener(new HideAnimationListener(
                this, type));

        // Same movement as popupHideAnim, but DismissAnimationListener also receives the
        // container.
        this.popupDismissAnim = new TranslateAnimation(0.0f, 0.0f,
                this.displayMetrics.heightPixels -
                        ViewHelpers.dpToPx(activity, 260),
                this.displayMetrics.heightPixels);
        this.popupDismissAnim.setDuration(200);
        this.popupDismissAnim.setInterpolator(new LinearInterpolator());
        this.popupDismissAnim.setRepeatMode(0);
        this.popupDismissAnim.setRepeatCount(0);

        this.popupDismissAnim.setAnimationListener(new DismissAnimationListener(
                this, type, container));

        // Now that common structure is laid out, add the contents from above
        ScrollView scrollView = (ScrollView) this.popupContainer
                .findViewById(R.id.article_option_popup_scrollview);
        scrollView.setBackgroundColor(ViewHelpers.colorWithAlpha(alpha,
                Color.parseColor("#0075b1")));

        TextView title = (TextView) this.popupContainer
                .findViewById(R.id.article_option_popup_header);
        // OPTIONS popups show the options header key, and every other mode shows the portion
        // header key.
        title.setText(DataRepository.getTranslation(super.getActivity(),
                type == PortionMode.OPTIONS ? "ordering_options_choose_header"
                        : "ordering_portion_choose_header"
        ));
        ViewHelpers.applyTitleAlpha(title, alpha);
        Button closeButton = (Button) this.popupContainer
                .findViewById(R.id.article_option_popup_button_done);

        closeButton.setText(DataRepository.getTranslation(super.getActivity(), "global_button_done"));
        closeButton.setTextColor(buttonTextColor);
        closeButton.setBackgroundColor(buttonColor);
        // Rounds the done button in buttonColor with full opacity; the true and false flags select
        // which edge is rounded.
        ViewHelpers.roundTopOrBottom(
                closeButton, buttonColor, cornerRadius, 1.0f, true, false);
        return closeButton;
    }

    /**
     * Shows one row per portion of the main article. The pending list is seeded only once from the
     * cart lines whose weight is this article, and it persists until mergePendingItems clears
     * it.
     */
    public void showPortionPopup(final ViewGroup container,
                                 final Article mainArticle) {
        PortionMode type = PortionMode.PORTIONS;
        // Creates the popup first, because the portion list is found inside popupContainer.
        Button addButton = this.createOptionPopup(type, container);

        LinearLayout listRoot = (LinearLayout) this.popupContainer
                .findViewById(R.id.article_option_popup_list);

        addButton.setVisibility(Button.VISIBLE);
        // One row per extra of the main article. An article with no extras still shows the empty
        // popup and done button.
        for (int i = 0; i < mainArticle.extras.size(); ++i) {
            Article portionArticle = (Article) mainArticle.extras.get(i);
            RelativeLayout cell = (RelativeLayout) this.inflater.inflate(
                    R.layout.article_option_popup_list_portions_cell, container, false);

            TextView text = (TextView) cell.findViewById(R.id.article_option_popup_list__portions_cell_text);
            RelativeLayout rl = (RelativeLayout) cell.findViewById(R.id.article_option_popup_list_portions_cell_rl);
            ImageView image = (ImageView) rl.findViewById(R.id.article_option_popup_list_portions_cell_image);

            RelativeLayout salebanner = (RelativeLayout) rl.findViewById(R.id.article_option_popup_list_portions_cell_badge);

            // App id 515 uses "kr" and the rest use the euro sign. The "from" prefix appears only
            // for portions with modifiers, for example "Large: from € 4.00 st".
            if (ApiClient.appId == 515) {
                if (portionArticle.modifiers != null && portionArticle.modifiers.length > 0) {
                    text.setText(String.format("%s: %s kr %.2f %s"
                            , portionArticle.name
                            , DataRepository.getTranslation(super.getActivity(), "ordering_label_from")
                            , portionArticle.price
                            , portionArticle.unit));
                } else {
                    text.setText(String.format("%s: kr %.2f %s"
                            , portionArticle.name
                            , portionArticle.price
                            , portionArticle.unit));
                }
            } else {
                if (portionArticle.modifiers != null && portionArticle.modifiers.length > 0) {
                    text.setText(String.format("%s: %s \u20ac %.2f %s"
                            , portionArticle.name
                            , DataRepository.getTranslation(super.getActivity(), "ordering_label_from")
                            , portionArticle.price
                            , portionArticle.unit));
                } else {
                    text.setText(String.format("%s: \u20ac %.2f %s"
                            , portionArticle.name
                            , portionArticle.price
                            , portionArticle.unit));
                }
            }

            text.setTextColor(textColor);
            // Tapping the portion label opens that portion through PanelClickListener.
            text.setOnClickListener(new PanelClickListener(this, container, portionArticle));

            // display the portion image, falling back to the main article image
            String imagePath = portionArticle.imageUrls.length > 0
                    ? portionArticle.imageUrls[0] : mainArticle.imageUrl;
            if (imagePath.length() <= 0)    {
                imagePath = portionArticle.imageUrl;
            }
            DialogUtils.loadImage(activity, image, imagePath);

            if (portionArticle.saleActive) {
                new BannerLoader(activity, DataRepository.getTranslation(super.getActivity(),
                        "ordering_salebanner"), salebanner, true);
            }

            ViewHelpers.styleLabel(
                    text, Color.WHITE, Color.BLACK, 1, cornerRadius,
                    0.2f, 0.6f);

            ImageView plus = (ImageView) cell
                    .findViewById(R.id.article_option_popup_list_portions_cell_button_plus);
            ImageView minus = (ImageView) cell
                    .findViewById(R.id.article_option_popup_list_portions_cell_button_min);
            Button option = (Button) cell
                    .findViewById(R.id.article_option_popup_list_portions_cell_button_options);
            TextView counter = (TextView) cell
                    .findViewById(R.id.article_option_popup_list_portions_cell_count);

            option.setText(DataRepository.getTranslation(super.getActivity(), "ordering_button_order"));
            option.setTextColor(buttonTextColor);
            ViewHelpers.styleLabel(
                    option, buttonColor, buttonTextColor, 1, 4, 0.5f,
                    0.8f);

            ViewHelpers.styleLabel(
                    counter, Color.WHITE, Color.BLACK, 1, 0,
                    0.4f, 0.6f);
            // A portion with modifiers shows the order button instead of plus/minus and gets its
            // own pending line each time the popup opens.
            boolean hasOptions = false;
            if (portionArticle.modifiers != null && portionArticle.modifiers.length > 0) {
                option.setVisibility(Button.VISIBLE);
                plus.setVisibility(ImageView.GONE);
                minus.setVisibility(ImageView.GONE);

                hasOptions = true;
            } else {
                option.setVisibility(Button.GONE);
                plus.setVisibility(ImageView.VISIBLE);
                minus.setVisibility(ImageView.VISIBLE);
            }
            int mainCode = mainArticle.id;
            OrderLine pendingItem = null;

            // Seeding happens only while pendingItems is null, in practice during the first loop
            // pass. The seeded entries are the cart's own OrderLine objects, so counts changed on
            // them also change the cart lines directly.
            if (this.pendingItems == null) {
                this.pendingItems = new ArrayList<OrderLine>();

                Iterator iterator = this.cartItems.iterator();
                while (iterator.hasNext()) {
                    OrderLine p = (OrderLine) iterator.next();
                    // A weight of 0 or less marks a top-level line and is never taken as a
                    // portion.
                    if ((p.weight > 0) && (p.weight == mainCode)) {
                        this.pendingItems.add(p);
                    }
                }
            }
            // Every opening adds a fresh zero-count line for a portion with modifiers, so earlier
            // lines for the same portion stay beside it in the list.
            if (hasOptions) {
                pendingItem = new OrderLine();
                pendingItem.articleId = portionArticle.id;
                pendingItem.price = portionArticle.price;
                pendingItem.count = 0;
                pendingItem.weight = mainCode;
                this.pendingItems.add(pendingItem);
            } else {
                // Reuses a staged line for this portion when there is one; the loop keeps the last
                // match. Otherwise it adds a zero-count line tied to the main article through
                // weight.
                if (!this.pendingItems.isEmpty()) {
                    Iterator iterator = this.pendingItems.iterator();
                    while (iterator.hasNext()) {
                        OrderLine p = (OrderLine) iterator.next();
                        if (p.articleId == portionArticle.id) {
                            pendingItem = p;
                        }
                    }
                }

                if (pendingItem == null) {
                    pendingItem = new OrderLine();
                    pendingItem.articleId = portionArticle.id;
                    pendingItem.price = portionArticle.price;
                    pendingItem.count = 0;
                    pendingItem.weight = mainCode;
                    this.pendingItems.add(pendingItem);
                }
            }

            // For portions with modifiers the counter sums all staged lines of that portion, since
            // each opening adds one. For example, staged lines of 1 and 2 plus the new 0 line show
            // 3. Other portions show their single line's count.
            int portionCount = 0;
            if (hasOptions) {
                Iterator iterator = this.pendingItems.iterator();
                while (iterator.hasNext()) {
                    OrderLine p = (OrderLine) iterator.next();
                    if (p.articleId == portionArticle.id) {
                        portionCount = portionCount + p.count;
                    }
                }
            } else {
                portionCount = pendingItem.count;
            }
            counter.setText(String.valueOf(portionCount));
            counter.setTextColor(textColor);

            // Minus starts hidden when the line's own count is 0, even when other staged lines for
            // the same portion have counts.
            if (pendingItem.count == 0) {
                minus.setVisibility(ImageButton.INVISIBLE);
            }
            // Plus, minus and order listeners get the same pendingItem object, so their changes
            // land in pendingItems for mergePendingItems.
            plus.setOnClickListener(new CartIncrementListener(
                    this, pendingItem, minus, counter));
            minus.setOnClickListener(new CartDecrementListener(this, pendingItem, minus, counter));

            option.setOnClickListener(new PortionSelectListener(
                    this, pendingItem, portionArticle));

            listRoot.addView(cell);
        }

        // The done button gets a ShowAnimationListener. The popup is then attached to the fragment
        // root and slid up.
        addButton.setOnClickListener(
                new ShowAnimationListener(this));
        this.rootLayout.addView(this.popupRoot);
        this.popupContainer.startAnimation(this.popupShowAnim);
    }

    /**
     * Returns the CartOption in line.options whose id equals articleId, keeping the last match
     * when several do. Otherwise it appends a new option with count 1 and the group's price and
     * name. For example, with options 7 and 9, asking for 9 returns the existing entry, while
     * asking for 11 appends a new one.
     */
    static CartOption findOrAddOption(OrderArticlesFragment fragment,
                                            int articleId, OrderLine line,
                                            ItemGroup parentOption) {
        CartOption option = null;
        // The first branch builds the option without searching, because there is nothing to match.
        if (line.options == null || line.options.isEmpty()) {
            option = new CartOption(articleId,
                    parentOption.price, 1, parentOption.name);
        } else {
            Iterator iterator = line.options.iterator();
            while (iterator.hasNext()) {
                CartOption entry = (CartOption) iterator.next();
                if (entry.id == articleId) {
                    option = entry;
                }
            }

            if (option != null) {
                return option;
            }
            option = new CartOption(
                    articleId, parentOption.price,
                    1, parentOption.name);

        }
        // Only newly created options reach this add; an existing match returned above.
        line.options.add(option);
        return option;
    }

    /**
     * Lists one selectable row per modifier group of the article, each tied to the given
     * pendingItem. The done button hands that same line to AddToCartListener.
     */
    public void showOptionPopup(final ViewGroup container, OrderLine pendingItem, Article mainArticle) {
        PortionMode type = PortionMode.OPTIONS;
        Button addButton = this.createOptionPopup(type, container);

        LinearLayout listRoot = (LinearLayout) this.popupContainer
                .findViewById(R.id.article_option_popup_list);

        addButton.setVisibility(Button.VISIBLE);
        // An article without modifiers still gets the popup with only the header and done button.
        if (mainArticle.modifiers != null && mainArticle.modifiers.length > 0) {
            for (int i = 0; i < mainArticle.modifiers.length; ++i) {
                ItemGroup option = mainArticle.modifiers[i];
                RelativeLayout cell = (RelativeLayout) this.inflater.inflate(
                        R.layout.article_option_popup_list_portion_option_cell, container, false);
                TextView text = (TextView) cell.findViewById(R.id.article_option_popup_list_portion_cell_text);
                // Modifier prices are shown as a surcharge, for example "Cheese (+ € 0.50)", with
                // "kr" for app id 515.
                if (ApiClient.appId == 515) {
                    text.setText(String.format("%s (+ kr %.2f)", option.name, option.price));
                } else {
                    text.setText(String.format("%s (+ \u20ac %.2f)", option.name, option.price));
                }
                text.setTextColor(textColor);

                ViewHelpers.styleLabel(
                        text, Color.WHITE, Color.BLACK, 1, cornerRadius,
                        0.2f, 0.6f);
                // Each row starts with its selected tag set to 0 and a faint white background;
                // CartToggleListener receives the row's text view together with the group and
                // pending line.
                text.setTag(R.string.cellSelectedTag, 0);

                text.setBackgroundColor(
                        ViewHelpers.colorWithAlpha(0.2f, Color.WHITE));

                text.setOnClickListener(new CartToggleListener(
                        this, option, pendingItem, text));

                listRoot.addView(cell);
            }
        }

        addButton.setOnClickListener(
                new AddToCartListener(
                        this, pendingItem));
        this.rootLayout.addView(this.popupRoot);
        this.popupContainer.startAnimation(this.popupShowAnim);
    }

    /**
     * Slides in a full-height panel with the article's images, name and HTML description; a null
     * article does nothing. The back button plays hideAnim on the panel, and
     * SlideOutAnimationListener gets the root.
     */
    public void showArticleDescription(final ViewGroup container,
            Article mainArticle) {
        if (mainArticle == null) {
            return;
        }

        this.selectedArticleId = mainArticle.id;

        RelativeLayout root = (RelativeLayout) this.inflater
                .inflate(R.layout.article_description_popup,
                        container, false);

        root.setLayoutParams(new ViewGroup.LayoutParams(
                this.displayMetrics.widthPixels,
                this.displayMetrics.heightPixels));

        RelativeLayout panel = (RelativeLayout) root
                .findViewById(R.id.article_description_container);

        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
                this.displayMetrics.widthPixels,
                this.displayMetrics.heightPixels);

        panel.setLayoutParams(layout);

        // Moves the panel horizontally from the right screen edge to 35% of the width. For
        // example, with 1080 pixels of width it moves from 1080 to round(378.0) = 378 in 200 ms.
        TranslateAnimation showAnim = new TranslateAnimation(
                displayMetrics.widthPixels,
                (int) Math.round(this.displayMetrics.widthPixels * 0.35),
                0.0f, 0.0f);
        showAnim.setDuration(200);
        showAnim.setInterpolator(new LinearInterpolator());
        showAnim.setRepeatMode(0);
        showAnim.setRepeatCount(0);

        showAnim.setAnimationListener(new SlideInAnimationListener(
                this, panel, layout));

        // Exactly reverses showAnim, from 35% of the width back to the right edge.
        TranslateAnimation hideAnim = new TranslateAnimation(
                (int) Math.round(displayMetrics.widthPixels * 0.35),
                displayMetrics.widthPixels, 0.0f, 0.0f);

        hideAnim.setDuration(200);
        hideAnim.setInterpolator(new LinearInterpolator());
        hideAnim.setRepeatMode(0);
        hideAnim.setRepeatCount(0);

        hideAnim.setAnimationListener(new SlideOutAnimationListener(
                this, panel, layout, root));

        // now add useful content from above
        ViewPager pager = (ViewPager) panel
                .findViewById(R.id.article_description_image_slideshow);
        CirclePageIndicator indicator = (CirclePageIndicator) panel
                .findViewById(R.id.article_description_image_slideshow_indicator);

        // Images come from DataRepository by article id, not from the article's own imageUrls.
        String[] imageUrls = DataRepository.getArticleImages(activity, mainArticle.id);
        if (imageUrls.length > 0) {
            // When images exist, the pager and indicator are wired only if both views are present.
            // Touches on the pager go through a GestureDetectorCompat with TapListener.
            if ((pager != null) && (indicator != null)) {
                pager.setBackgroundColor(0x00000000);
                indicator.setBackgroundColor(0x00000000);
                pager.setAdapter(new ImagePagerAdapter(activity, imageUrls));
                indicator.setViewPager(pager);
                androidx.core.view.GestureDetectorCompat gesturedetector = new androidx.core.view.GestureDetectorCompat(
                        activity, new TapListener(this));
                pager.setOnTouchListener(new TouchForwardListener(
                        this, gesturedetector));
            }
        } else {
            // With no images both views are hidden.
            pager.setVisibility(ViewPager.GONE);
            indicator.setVisibility(ViewPager.GONE);
        }

        TextView backButton = (TextView) panel
                .findViewById(R.id.article_description_button_back);
        backButton.setText(DataRepository.getTranslation(super.getActivity(), "global_button_back"));

        ViewHelpers.styleLabel(
                backButton, buttonColor, buttonTextColor, 1, 0, 1.0f, 1.0f);
        backButton.setTextColor(buttonTextColor);
        backButton.setOnClickListener(new AnimateOnClickListener(
                this, panel, hideAnim));

        TextView name = (TextView) panel
                .findViewById(R.id.article_description_name);
        name.setText(mainArticle.name);
        name.setTextColor(textColor);

        panel.setBackgroundColor(
                ViewHelpers.colorWithAlpha(alpha,Color.parseColor("#0075b1")));

        WebView descriptionWebView = (WebView) panel
                .findViewById(R.id.article_description_webview);
        descriptionWebView.setBackgroundColor(Color.argb(1, 58, 106, 155));
        descriptionWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Text color comes from the layout preferences under global_text_color_hex and defaults to
        // #000000.
        SharedPreferences layoutPrefs = this.activity
                .getSharedPreferences("aicn_gastgemakapp_layout_2_global", Context.MODE_PRIVATE);
        String forcedTextColor = "#000000";
        String textColorHex = layoutPrefs.getString("global_text_color_hex",
                forcedTextColor);

        String description = mainArticle.description;


        // The article description is inserted into the HTML as is, so any markup characters in it
        // are rendered as HTML.
        String data = "<body style='background-color: #0075b1; color: " + textColorHex + "; margin: 0; padding: 0; font-family: helvetica;'>" +
                "<div>" + "<span style=\"font-size:16px\">" + description + "</span>" +  "</span></div>" +
                "</body>";

        try {
            // URLEncoder turns spaces into "+", and the replaceAll turns them back into spaces for
            // loadData. Literal plus signs in the HTML are already encoded as %2B, so they
            // survive. UTF-8 always exists, so the catch is not expected to run.
            descriptionWebView.loadData(URLEncoder.encode(data, "utf-8").replaceAll("\\+", " "), "text/html; charset=utf-8", "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The panel layer is added on top of the fragment root before its slide-in starts.
        this.rootLayout.addView(root);
        panel.startAnimation(showAnim);
    }
}

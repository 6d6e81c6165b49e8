/*
 * Drives the app's ordering flow through its real screens under Robolectric, against the server
 * AppHost.startServer returns before each test. The steps are choosing a shop from the start
 * screen's shop bar, answering the postcode dialogs, browsing categories and articles, filling the
 * cart with cell buttons and popups, and reading the summary. The static helpers chain into one
 * another: openShop, chooseShop, enterPostcode, snackBarCategories and openCategory each tap on
 * the screen the previous one left, then wait through await for the next fragment tag. The cart is
 * read from the Cart singleton, in the compact text form that lines() builds. The assertions check
 * shown texts, stored preferences, the server's recorded request names and the cart's totals.
 */
package com.ixtadex.aicn;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixtadex.aicn.order.Cart;
import com.ixtadex.aicn.order.CartOption;
import com.ixtadex.aicn.order.OrderLine;

import nl.recreatieapps.Molenwaard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import parkserver.ParkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderingTest {
    /**
     * Kept so tests can check the request names the server received, such as whether
     * GetShopContents was asked for.
     */
    ParkServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    /** The resumed fragment with the tag, once its view is there, or null. */
    static Fragment shown(String tag) {
        // A null activity is allowed for here, so shown gives null instead of throwing while no
        // MainActivity is current yet.
        MainActivity main = AppHost.current(MainActivity.class);
        Fragment fragment = main == null ? null : main.getSupportFragmentManager().findFragmentByTag(tag);
        // Requiring both a view and the resumed state means a fragment still being added or
        // already paused counts as not shown. That way await never hands back a fragment whose
        // views findViewById cannot reach yet.
        return fragment != null && fragment.getView() != null && fragment.isResumed() ? fragment : null;
    }

    /**
     * Loops through AppHost.runUntil until shown finds the fragment, then looks it up once more,
     * because the lambda's result is not kept; the second lookup is what callers get.
     */
    static Fragment await(String tag) throws Exception {
        AppHost.runUntil(() -> shown(tag) != null);
        return shown(tag);
    }

    /** Clicks and runs the main looper long enough for the app's animations and posted clicks. */
    static void click(View view) {
        view.performClick();
        // Robolectric's paused main looper runs posted work only when idled, so advancing its
        // clock by 300 ms lets delayed runnables started by the tap run before the caller's next
        // assertion; a bare performClick would leave them queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    static AlertDialog dialog() {
        // Always the most recently created dialog, so after a button that opens a new dialog, the
        // next dialog() call already refers to that new one.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    static View child(Fragment fragment, int listId, int position) {
        // Position counts the list's direct child views; getChildAt returns null past the last
        // child, so callers would then fail on findViewById with a NullPointerException.
        return ((ViewGroup) fragment.getView().findViewById(listId)).getChildAt(position);
    }

    /** From the start screen's shop bar to the start page of the shop at the position in the shop list. */
    static Fragment openShop(int position) throws Exception {
        // Starts from a freshly launched start screen and taps the shop bar, which leads to the
        // shop list that chooseShop waits for.
        click(StartTest.launchToStartScreen().getView().findViewById(R.id.map_shopbar_txt));
        return chooseShop(position);
    }

    static Fragment chooseShop(int position) throws Exception {
        // Taps the shop button inside the list cell at the position, not the cell itself, then
        // waits for the order start page of that shop.
        click(child(await(MainActivity.orderSelectShopTag), R.id.fragment_selectshop_list, position).findViewById(R.id.shop_button));
        return await(MainActivity.orderStartTag);
    }

    /** On the snack bar's start page: Next, yes to the postcode check, the postcode, Next. */
    static void enterPostcode(Fragment startPage, String postcode) {
        // Next opens the "check your postcode first" dialog; its positive button replaces it with
        // the input dialog, whose view is the EditText.
        click(startPage.getView().findViewById(R.id.fragment_order_start_next));
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
        ((EditText) shadowOf(dialog()).getView()).setText(postcode);
        // Because each click replaces the latest dialog, the order matters: dialog() here is the
        // input dialog, and its neutral button submits the typed postcode.
        click(dialog().getButton(AlertDialog.BUTTON_NEUTRAL));
    }

    /** The snack bar's category list, its menu loaded for a postcode in its ranges. */
    static Fragment snackBarCategories() throws Exception {
        // Shop position 0 is the snack bar, and this postcode lies within its delivery ranges, so
        // no "we don't deliver here" dialog interrupts and the categories come next.
        enterPostcode(openShop(0), "4205 AB");
        return await(MainActivity.orderCategoriesTag);
    }

    static Fragment openCategory(Fragment categories, int position) throws Exception {
        click(child(categories, R.id.fragment_categories_list, position).findViewById(R.id.category_button));
        return await(MainActivity.orderArticlesTag);
    }

    static View articleCell(Fragment articles, int position) {
        return child(articles, R.id.fragment_articles_list, position);
    }

    /** Back from an article list of the snack bar to its categories. */
    static Fragment backToCategories(Fragment articles) throws Exception {
        click(articles.getView().findViewById(R.id.header_back));
        return await(MainActivity.orderCategoriesTag);
    }

    static boolean showsImage(ImageView view) {
        // True only once a BitmapDrawable holding a bitmap is set, so a placeholder of any other
        // drawable type still counts as not loaded; callers wait on it with runUntil.
        return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != null;
    }

    static List<OrderLine> cartLines() {
        List<OrderLine> lines = new ArrayList<>();
        // Cart.lines holds its elements as Object, hence each cast here and the typed copy.
        for (Object line : Cart.getInstance().lines) lines.add((OrderLine) line);
        return lines;
    }

    /** The cart's lines as count x article id + option ids, e.g. "2x7301+703". */
    static List<String> lines() {
        List<String> texts = new ArrayList<>();
        for (OrderLine line : cartLines()) {
            StringBuilder text = new StringBuilder(line.count + "x" + line.articleId);
            // Option ids follow in the line's own option order, so a line with no options gives
            // just "1x7201", and one with option 703 gives "2x7301+703".
            for (Object option : line.options) text.append("+").append(((CartOption) option).id);
            texts.add(text.toString());
        }
        return texts;
    }

    static String shownWebText(View root, int webViewId) {
        // Reads the data of the last loadData call on that WebView's shadow, which holds the
        // page's HTML text.
        return shadowOf((WebView) root.findViewById(webViewId)).getLastLoadData().data;
    }

    @Test
    public void choosingAShopShowsItsStartPage() throws Exception {
        click(StartTest.launchToStartScreen().getView().findViewById(R.id.map_shopbar_txt));
        Fragment select = await(MainActivity.orderSelectShopTag);
        assertEquals(Arrays.asList("Bestellen", "Snackbar De Molen", "Bakkerij", "IJssalon De Waard"),
                AppHost.texts(select.getView()).subList(1, 5));
        ImageView logo = child(select, R.id.fragment_selectshop_list, 0).findViewById(R.id.fragment_start_image);
        // The shop logo loads asynchronously, so the test waits for a real bitmap before going on.
        AppHost.runUntil(() -> showsImage(logo));

        View page = chooseShop(0).getView();
        Context context = page.getContext();
        // Choosing the first shop stores its id, 7, under current_shop in the layout preferences.
        assertEquals(7, context.getSharedPreferences("aicn_gastgemakapp_layout_2_global", 0).getInt("current_shop", 0));
        assertEquals("Vandaag: kroket + friet voor € 5", AppHost.texts(page.findViewById(R.id.footer_layout)).get(0));
        assertEquals("Bestellen", ((TextView) page.findViewById(R.id.fragment_order_start_header_title)).getText().toString());
        ImageView image = page.findViewById(R.id.fragment_order_start_image);
        AppHost.runUntil(() -> showsImage(image));
        assertTrue(shownWebText(page, R.id.fragment_order_start_text).contains("Bestel friet en snacks"));
    }

    @Test
    public void startingAnOrderWithAPostcodeInTheShopsRangesSetsItsDeliveryCost() throws Exception {
        // Walks the postcode dialogs by hand, unlike enterPostcode, to check each dialog's message
        // on the way.
        Fragment startPage = openShop(0);
        click(startPage.getView().findViewById(R.id.fragment_order_start_next));
        assertEquals("Controleer eerst uw postcode.", message(dialog()));
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("Vul uw postcode in.", message(dialog()));
        EditText input = (EditText) shadowOf(dialog()).getView();
        input.setText("4105 xy");
        click(dialog().getButton(AlertDialog.BUTTON_NEUTRAL));

        Fragment categories = await(MainActivity.orderCategoriesTag);
        Cart cart = Cart.getInstance();
        // With "4105 xy" the cart gets a delivery cost of 4.0 and a minimum order of 25.0.
        assertEquals(4.0, cart.postcodeCosts, 0.001);
        assertEquals(25.0, cart.minimumOrder, 0.001);
        assertTrue(cart.hasMinimum);
        SharedPreferences details = categories.getActivity().getSharedPreferences("aicn_global", 0);
        // The code is stored upper-cased, so "4105 xy" becomes "4105 XY".
        assertEquals("4105 XY", details.getString("order_detail_postalcode", ""));
        assertTrue(details.getBoolean("order_detail_delivery", false));
        // The shop's menu is fetched only after a postcode is accepted; thePostcodeCheck... shows
        // that an invalid code sends no such request.
        assertTrue(server.requests.contains("GetShopContents"));
    }

    @Test
    public void theMenuShowsItsCategoriesOrItsOnlyCategoryOrTheOfflineNotice() throws Exception {
        Fragment startPage = openShop(0);
        click(startPage.getView().findViewById(R.id.fragment_order_start_next));
        // The negative button skips the postcode check, so the order goes on for collection; the
        // getBoolean default of true below proves false was actually stored.
        click(dialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        Fragment categories = await(MainActivity.orderCategoriesTag);
        assertEquals(Arrays.asList("Friet", "Snacks", "Burgers"), AppHost.texts(categories.getView().findViewById(R.id.fragment_categories_list)));
        assertFalse(categories.getActivity().getSharedPreferences("aicn_global", 0).getBoolean("order_detail_delivery", true));
        // Once the menu has loaded, the loading mask has to be hidden again.
        assertEquals(View.GONE, categories.getActivity().findViewById(R.id.activity_main_loading_mask).getVisibility());

        click(categories.getView().findViewById(R.id.header_back));
        // Back from the categories to the start page, and back again to the shop list that
        // chooseShop expects.
        click(await(MainActivity.orderStartTag).getView().findViewById(R.id.header_back));
        // The bakery at position 1 goes from Next straight to its article list, with no postcode
        // dialog, since its menu has a single category, Brood.
        click(chooseShop(1).getView().findViewById(R.id.fragment_order_start_next));
        Fragment bread = await(MainActivity.orderArticlesTag);
        assertEquals("Brood", AppHost.texts(bread.getView().findViewById(R.id.fragment_articles_list_header_text)).get(0));
        assertEquals(Arrays.asList("Wit brood", "Croissant"), Arrays.asList(
                AppHost.texts(articleCell(bread, 0)).get(1), AppHost.texts(articleCell(bread, 1)).get(1)));

        click(bread.getView().findViewById(R.id.header_back));
        click(chooseShop(2).getView().findViewById(R.id.fragment_order_start_next));
        // The offline answer comes back asynchronously, so the test waits until its dialog is up.
        AppHost.runUntil(() -> dialog() != null && dialog().isShowing());
        assertEquals("Kassa offline; bestellen kan even niet.", message(dialog()));
        assertNull(shown(MainActivity.orderArticlesTag));
        click(dialog().getButton(AlertDialog.BUTTON_NEUTRAL));
        // The neutral button on the offline notice leaves ordering for the start fragment.
        assertNotNull(await(MainActivity.startFragmentTag));
    }

    @Test
    public void articleCellsShowImageNamePriceBadgeAndCountAndPlainArticlesCountUpAndDown() throws Exception {
        // Category position 1 is Snacks; its first article is the croquette.
        Fragment snacks = openCategory(snackBarCategories(), 1);
        View croquette = articleCell(snacks, 0);
        assertEquals(Arrays.asList("0", "Kroket", "€ 1,95 per stuk"), AppHost.texts(croquette).subList(0, 3));
        // Only the croquette carries a sale badge; the second article's badge container stays
        // empty.
        assertTrue(((ViewGroup) croquette.findViewById(R.id.articles_list_badge)).getChildCount() > 0);
        assertEquals(0, ((ViewGroup) articleCell(snacks, 1).findViewById(R.id.articles_list_badge)).getChildCount());
        AppHost.runUntil(() -> showsImage(croquette.findViewById(R.id.articles_list_cell_image)));
        View minus = croquette.findViewById(R.id.articles_list_cell_button_min);
        // With a count of 0 the minus button is invisible but still takes layout space.
        assertEquals(View.INVISIBLE, minus.getVisibility());

        click(croquette.findViewById(R.id.articles_list_cell_button_plus));
        click(croquette.findViewById(R.id.articles_list_cell_button_plus));
        // Two plus taps and one minus tap leave a count of 1, which also makes minus visible and
        // puts one line for article 7201 in the cart.
        click(minus);
        assertEquals("1", AppHost.texts(croquette).get(0));
        assertEquals(View.VISIBLE, minus.getVisibility());
        assertEquals(Collections.singletonList("1x7201"), lines());

        Fragment fries = openCategory(backToCategories(snacks), 0);
        assertEquals(Arrays.asList("0", "Bestellen", "Friet", "Vanaf € 2,50"), AppHost.texts(articleCell(fries, 0)).subList(0, 4));
        // Fries come in portions, so the cell shows "Vanaf" and an order button instead of plus
        // and minus; portions are chosen in the popup.
        assertEquals(View.GONE, articleCell(fries, 0).findViewById(R.id.articles_list_cell_button_plus).getVisibility());
        Fragment burgers = openCategory(backToCategories(fries), 2);
        View burger = articleCell(burgers, 0);
        assertEquals("Vanaf € 4,50 ", AppHost.texts(burger).get(3));
        assertEquals(View.VISIBLE, burger.findViewById(R.id.articles_list_cell_button_option).getVisibility());
        // The burger has options, so its cell offers the option button rather than a plus button;
        // its price text keeps a trailing space.
        assertEquals(View.GONE, burger.findViewById(R.id.articles_list_cell_button_plus).getVisibility());
    }

    @Test
    public void portionAndOptionPopupsAddTheChosenLines() throws Exception {
        Fragment fries = openCategory(snackBarCategories(), 0);
        click(articleCell(fries, 0).findViewById(R.id.articles_list_cell_button_option));
        View popup = fries.getView().findViewById(R.id.article_option_popup_container);
        // The popup's texts are Done, the title, then per portion its count and price; the large
        // portion also has an order button because it has extras.
        assertEquals(Arrays.asList("Klaar", "Kies een portie", "0", "Klein: € 2,50 ", "0", "Bestellen", "Groot: Vanaf € 3,50 "), AppHost.texts(popup));
        View small = child(fries, R.id.article_option_popup_list, 0);
        click(small.findViewById(R.id.article_option_popup_list_portions_cell_button_plus));
        click(small.findViewById(R.id.article_option_popup_list_portions_cell_button_plus));
        // Two small portions go in straight away, while the large portion's option button swaps
        // the list for its extras.
        click(child(fries, R.id.article_option_popup_list, 1).findViewById(R.id.article_option_popup_list_portions_cell_button_options));

        popup = fries.getView().findViewById(R.id.article_option_popup_container);
        assertEquals(Arrays.asList("Klaar", "Kies uw extra's", "Mayonaise (+ € 0,50)", "Ketchup (+ € 0,40)"), AppHost.texts(popup));
        // Tapping an option's text chooses it; position 0 is mayonnaise, which ends up as option
        // 701.
        click(child(fries, R.id.article_option_popup_list, 0).findViewById(R.id.article_option_popup_list_portion_cell_text));
        click(fries.getView().findViewById(R.id.article_option_popup_button_done));
        assertNull(fries.getView().findViewById(R.id.article_option_popup_container));
        // The large portion with mayonnaise comes first, as 1x7103+701, followed by the two small
        // portions, 2x7102.
        assertEquals(Arrays.asList("1x7103+701", "2x7102"), lines());
        assertEquals(7101, cartLines().get(0).weight);
        // The cell count adds up every portion in the cart for the article: 1 large plus 2 small
        // gives 3.
        assertEquals("3", AppHost.texts(articleCell(fries, 0)).get(0));

        Fragment burgers = openCategory(backToCategories(fries), 2);
        click(articleCell(burgers, 0).findViewById(R.id.articles_list_cell_button_option));
        assertEquals(Arrays.asList("Kaas (+ € 0,75)", "Bacon (+ € 1,00)"),
                AppHost.texts(burgers.getView().findViewById(R.id.article_option_popup_list)));
        // For a burger the popup opens directly on its extras; position 1, bacon, becomes option
        // 704 on article 7301.
        click(child(burgers, R.id.article_option_popup_list, 1).findViewById(R.id.article_option_popup_list_portion_cell_text));
        click(burgers.getView().findViewById(R.id.article_option_popup_button_done));
        assertEquals(Arrays.asList("1x7103+701", "2x7102", "1x7301+704"), lines());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSaleBadgeDrawnAgainAtAnotherSizeShowsOnlyItsNewBand() throws Exception {
        // Native graphics mode on this test is what makes the drawn pixels readable at all.
        View croquette = articleCell(openCategory(snackBarCategories(), 1), 0);
        View badge = ((ViewGroup) croquette.findViewById(R.id.articles_list_badge)).getChildAt(0);
        badge.layout(0, 0, 200, 100);
        badge.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        // The badge is laid out at 200 by 100 and drawn, then laid out at 100 by 50 and drawn onto
        // a fresh bitmap of the old size.
        badge.layout(0, 0, 100, 50);
        Bitmap drawn = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        badge.draw(new Canvas(drawn));
        assertEquals(0xFFE74C3C, drawn.getPixel(90, 22));
        // Pixel (90, 22) lies inside the new 100 by 50 band and shows the badge colour; pixel
        // (180, 45) lies only in the old band and stays transparent, so nothing of the larger
        // drawing carries over.
        assertEquals(Color.TRANSPARENT, drawn.getPixel(180, 45));
    }

    @Test
    public void theDescriptionPanelShowsTheArticleWithItsImages() throws Exception {
        Fragment fries = openCategory(snackBarCategories(), 0);
        click(articleCell(fries, 0).findViewById(R.id.articles_list_cell_more_button));
        View panel = fries.getView().findViewById(R.id.article_description_container);
        assertEquals(Arrays.asList("Terug", "Friet"), AppHost.texts(panel));
        ViewPager images = panel.findViewById(R.id.article_description_image_slideshow);
        // The fries article has two images in the slideshow, which is why the page indicator is
        // visible.
        assertEquals(2, images.getAdapter().getCount());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.article_description_image_slideshow_indicator).getVisibility());
        assertTrue(shownWebText(panel, R.id.article_description_webview).contains("Verse friet"));

        click(panel.findViewById(R.id.article_description_button_back));
        // The back button removes the panel from the fragment's view tree instead of just hiding
        // it.
        assertNull(fries.getView().findViewById(R.id.article_description_container));
    }

    @Test
    public void theCartSummaryListsTheLinesWithTotalAndDiscountAndDeletesALine() throws Exception {
        Fragment categories = snackBarCategories();
        click(categories.getView().findViewById(R.id.fragment_order_categories_next));
        // With an empty cart, Next only shows a toast and the summary never opens.
        assertEquals("Uw winkelmand is leeg.", ShadowToast.getTextOfLatestToast());
        assertNull(shown(MainActivity.orderSummaryTag));

        Fragment snacks = openCategory(categories, 1);
        click(articleCell(snacks, 0).findViewById(R.id.articles_list_cell_button_plus));
        click(articleCell(snacks, 0).findViewById(R.id.articles_list_cell_button_plus));
        Fragment burgers = openCategory(backToCategories(snacks), 2);
        click(articleCell(burgers, 0).findViewById(R.id.articles_list_cell_button_option));
        click(child(burgers, R.id.article_option_popup_list, 0).findViewById(R.id.article_option_popup_list_portion_cell_text));
        click(burgers.getView().findViewById(R.id.article_option_popup_button_done));
        // From the article list, this button leads to the summary, as the await below shows.
        click(burgers.getView().findViewById(R.id.fragment_order_articles_back));

        Fragment summary = await(MainActivity.orderSummaryTag);
        TableLayout table = summary.getView().findViewById(R.id.fragment_order_summary_articles_table);
        assertEquals(Arrays.asList("2", "x", "Kroket", "à", "€ 1,95", "1", "x", "Hamburger", "à", "€ 4,50", "└", "Kaas", "+", "€ 0,75",
                "€ 9,15", "1", "x", "Korting", "-", "à", "€ 0,92"), AppHost.texts(table));
        // The total is the subtotal minus the discount: 9,15 − 0,92 = 8,23.
        assertEquals("€ 8,23", AppHost.texts(summary.getView().findViewById(R.id.fragment_order_summary_totalrow)).get(0));

        // Deletes the first row, the croquette line, and the table and totals are rebuilt at once.
        click(table.getChildAt(0).findViewById(R.id.article_summary_row_deletebtn));
        assertEquals(Arrays.asList("1", "x", "Hamburger", "à", "€ 4,50", "└", "Kaas", "+", "€ 0,75",
                "€ 5,25", "1", "x", "Korting", "-", "à", "€ 0,53"), AppHost.texts(table));
        // Only 5,25 is left; 10% of it is 0,525, rounded to 0,53, giving a total of 5,25 − 0,53 =
        // 4,72.
        assertEquals("€ 4,72", AppHost.texts(summary.getView().findViewById(R.id.fragment_order_summary_totalrow)).get(0));
        assertEquals(Collections.singletonList("1x7301+703"), lines());

        click(summary.getView().findViewById(R.id.fragment_order_summary_next));
        // From the summary, Next leads on to the order details screen.
        assertNotNull(await(MainActivity.orderDetailsTag));
    }

    @Test
    public void startingAnOrderWithoutANetworkSaysSoAndHidesTheLoadingMask() throws Exception {
        Fragment startPage = openShop(1);
        // The network goes off only after the start page is shown, so it is the Next tap that
        // meets the missing network.
        StartTest.setNetwork(false);
        click(startPage.getView().findViewById(R.id.fragment_order_start_next));
        assertEquals("No network", message(dialog()));
        // Even when the request fails, the loading mask has to be hidden again.
        assertEquals(View.GONE, startPage.getActivity().findViewById(R.id.activity_main_loading_mask).getVisibility());
    }

    @Test
    public void thePostcodeCheckRefusesShortOrNonNumericCodesAndAsksOutsideTheRanges() throws Exception {
        Fragment startPage = openShop(0);
        // "42" is too short and "ABCD" is not numeric; both are refused locally with a toast.
        enterPostcode(startPage, "42");
        assertEquals("Deze postcode is ongeldig.", ShadowToast.getTextOfLatestToast());
        enterPostcode(startPage, "ABCD");
        assertEquals("Deze postcode is ongeldig.", ShadowToast.getTextOfLatestToast());
        // Neither invalid code reached the server.
        assertFalse(server.requests.contains("GetShopContents"));

        enterPostcode(startPage, "4299");
        // "4299" lies in a range with a delivery cost of 2.5, unlike the 4.0 that "4105 XY" gets.
        assertEquals(2.5, Cart.getInstance().postcodeCosts, 0.001);
        click(await(MainActivity.orderCategoriesTag).getView().findViewById(R.id.header_back));
        startPage = await(MainActivity.orderStartTag);

        enterPostcode(startPage, "9999");
        // "9999" is outside every range, so a dialog asks how to go on, and no minimum order
        // applies.
        assertEquals("Wij bezorgen niet op deze postcode.", message(dialog()));
        assertFalse(Cart.getInstance().hasMinimum);
        // Choosing positive carries on with the order as collection, stored as delivery false.
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
        Fragment categories = await(MainActivity.orderCategoriesTag);
        assertFalse(categories.getActivity().getSharedPreferences("aicn_global", 0).getBoolean("order_detail_delivery", true));
        click(categories.getView().findViewById(R.id.header_back));

        enterPostcode(await(MainActivity.orderStartTag), "9999");
        // Choosing negative this time ends in a "could not be checked" notice, whose neutral
        // button leaves ordering for the start fragment.
        click(dialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals("De postcode kon niet worden gecontroleerd.", message(dialog()));
        click(dialog().getButton(AlertDialog.BUTTON_NEUTRAL));
        assertNotNull(await(MainActivity.startFragmentTag));
        assertNull(shown(MainActivity.orderStartTag));
    }

    @Test
    public void cartTotalsAddOptionsOncePerLineChargeBelowTheMinimumAndRoundTheDiscount() throws Exception {
        Context context = snackBarCategories().getActivity();
        Cart cart = Cart.getInstance();
        OrderLine burgers = new OrderLine();
        burgers.articleId = 7301;
        burgers.price = 4.5;
        burgers.count = 2;
        burgers.options.add(new CartOption(703, 0.75, 1, "Kaas"));
        cart.lines.add(burgers);
        // Options count once per line, not per item: 2 × 4,5 + 0,75 = 9,75. This first call
        // returns true.
        assertTrue(cart.updateTotal(context));
        assertEquals(9.75, cart.total, 0.001);
        // At 9,75 an extra charge of 2,5 applies, while at 18,75 further down there is none.
        assertEquals(2.5, cart.extraCost, 0.001);
        // A second call with unchanged lines returns false, whereas a changed count makes the next
        // call return true again.
        assertFalse(cart.updateTotal(context));

        burgers.count = 4;
        assertTrue(cart.updateTotal(context));
        // 4 × 4,5 + 0,75 = 18,75.
        assertEquals(18.75, cart.total, 0.001);
        assertEquals(0.0, cart.extraCost, 0.001);

        cart.applyPercentageDiscount();
        // 10% of 18,75 is 1,875, which rounds to 1,88.
        assertEquals(1.88, cart.discountValue, 0.0001);
        cart.discountEnabled = false;
        burgers.count = 1;
        cart.updateTotal(context);
        cart.applyPercentageDiscount();
        // With the discount disabled, applying it again leaves the earlier 1,88 in place instead
        // of working it out for the new total.
        assertEquals(1.88, cart.discountValue, 0.0001);

        OrderLine unknown = new OrderLine();
        unknown.articleId = 12345;
        unknown.price = 1;
        unknown.count = 1;
        cart.lines.add(unknown);
        // Article 12345 is unknown, so its line makes updateTotal return false and its price of 1
        // is left out: the total stays 1 × 4,5 + 0,75 = 5,25.
        assertFalse(cart.updateTotal(context));
        assertEquals(5.25, cart.total, 0.001);
    }

    @Test
    public void thePortionPopupStartsFromTheCartAndDoneDropsAPortionSetToZero() throws Exception {
        Fragment fries = openCategory(snackBarCategories(), 0);
        click(articleCell(fries, 0).findViewById(R.id.articles_list_cell_button_option));
        click(child(fries, R.id.article_option_popup_list, 0).findViewById(R.id.article_option_popup_list_portions_cell_button_plus));
        click(fries.getView().findViewById(R.id.article_option_popup_button_done));
        // Done with one small portion puts a single line for article 7102 in the cart.
        assertEquals(Collections.singletonList("1x7102"), lines());

        click(articleCell(fries, 0).findViewById(R.id.articles_list_cell_button_option));
        View small = child(fries, R.id.article_option_popup_list, 0);
        // Reopening the popup starts each portion's count from the cart, here 1, rather than from
        // zero.
        assertEquals("1", AppHost.texts(small).get(0));
        View minus = small.findViewById(R.id.article_option_popup_list_portions_cell_button_min);
        assertEquals(View.VISIBLE, minus.getVisibility());
        click(minus);
        click(minus);
        // Two minus taps from 1 still end at 0, so the count never goes below zero, and minus
        // hides again.
        assertEquals("0", AppHost.texts(small).get(0));
        assertEquals(View.INVISIBLE, minus.getVisibility());
        click(fries.getView().findViewById(R.id.article_option_popup_button_done));
        // Done drops a portion set back to 0 from the cart altogether, and the article cell's
        // count follows.
        assertTrue(lines().isEmpty());
        assertEquals("0", AppHost.texts(articleCell(fries, 0)).get(0));
    }
}

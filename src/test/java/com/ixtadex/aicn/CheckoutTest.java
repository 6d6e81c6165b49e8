package com.ixtadex.aicn;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixtadex.aicn.network.ApiClient;
import com.ixtadex.aicn.order.OrderData;

import nl.recreatieapps.Molenwaard.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import parkserver.ParkServer;

import static com.ixtadex.aicn.OrderingTest.articleCell;
import static com.ixtadex.aicn.OrderingTest.await;
import static com.ixtadex.aicn.OrderingTest.click;
import static com.ixtadex.aicn.OrderingTest.dialog;
import static com.ixtadex.aicn.OrderingTest.message;
import static com.ixtadex.aicn.OrderingTest.openCategory;
import static com.ixtadex.aicn.OrderingTest.openShop;
import static com.ixtadex.aicn.OrderingTest.shown;
import static com.ixtadex.aicn.OrderingTest.snackBarCategories;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ordering from the cart on: the details form, its checks, the confirmation, the order placed and iDEAL. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    /**
     * Captured once when the class loads, before any test moves the zone, so every test can return
     * to it.
     */
    static final TimeZone ZONE = TimeZone.getDefault();
    ParkServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void restoreClock() {
        // Runs after each test so that a zone set by localTimeNow does not leak into later tests.
        TimeZone.setDefault(ZONE);
    }

    /**
     * The app and the server's stand-in read the time of day through the default time zone: sets it
     * so that the local time now is hour:minute, on a day other than the closed one.
     */
    static void localTimeNow(int hour, int minute, int closedDay) {
        // offset is the wanted time of day minus the current UTC time of day. Example: at 09:30
        // UTC and a wanted 12:00 it is +2.5 h, and the candidates are +2.5 h, -21.5 h and +26.5 h;
        // the last exceeds a day and is skipped.
        long day = 24 * 3600 * 1000L, now = System.currentTimeMillis();
        long offset = hour * 3600 * 1000L + minute * 60 * 1000L - Math.floorMod(now, day);
        // offset lies strictly between minus and plus one day, so at least two candidates are in
        // range and fall on consecutive local days; one of them is never the closed day, so a zone
        // is always set. The earlier candidate gives the same clock time one day earlier.
        for (long candidate : new long[] {offset, offset - day, offset + day}) {
            Calendar local = Calendar.getInstance(new SimpleTimeZone((int) candidate, "Park"));
            if (Math.abs(candidate) <= day && local.get(Calendar.DAY_OF_WEEK) != closedDay) {
                // SimpleTimeZone takes the raw offset in milliseconds; a whole day fits in an int.
                TimeZone.setDefault(new SimpleTimeZone((int) candidate, "Park"));
                return;
            }
        }
    }

    /** The first day of the week day at least the given number of days after today. */
    static Calendar day(int weekday, int daysAhead) {
        // Keeps the current time of day. Example: on a Wednesday, day(WEDNESDAY, 1) first moves to
        // Thursday and then steps on to the next Wednesday, seven days ahead.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysAhead);
        while (day.get(Calendar.DAY_OF_WEEK) != weekday) day.add(Calendar.DATE, 1);
        return day;
    }

    /**
     * The same day-month-year form the tests expect in the app's date fields and messages.
     */
    static String date(Calendar day) {
        return new SimpleDateFormat("dd-MM-yyyy").format(day.getTime());
    }

    static <T extends View> T view(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    static String text(Fragment fragment, int id) {
        return ((TextView) view(fragment, id)).getText().toString();
    }

    static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        Adapter adapter = spinner.getAdapter();
        // Without an adapter the list stays empty, so a slot spinner whose slots have not yet
        // arrived reads as [].
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) items.add(adapter.getItem(i).toString());
        return items;
    }

    static void select(Spinner spinner, String item) {
        spinner.setSelection(items(spinner).indexOf(item));
        // Idles the main looper so the app's selection listener has run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the action and then the app until the time slots it asked for are shown (or told missing). */
    static void awaitSlots(Fragment details, Runnable action) throws Exception {
        Spinner slots = view(details, R.id.fragment_order_details_time_spinner);
        // Remembers the adapter and the toast count first; the app's answer either sets a new
        // adapter, compared by identity, or shows another toast.
        Adapter before = slots.getAdapter();
        int toasts = ShadowToast.shownToastCount();
        action.run();
        AppHost.runUntil(() -> slots.getAdapter() != before || ShadowToast.shownToastCount() > toasts);
    }

    /** The details form of the snack bar with two croquettes in the cart, its first time slots loaded. */
    static Fragment snackBarDetails() throws Exception {
        // Category 1 of the snack bar; the plus button of the first article is tapped twice for
        // two croquettes.
        Fragment snacks = openCategory(snackBarCategories(), 1);
        click(articleCell(snacks, 0).findViewById(R.id.articles_list_cell_button_plus));
        click(articleCell(snacks, 0).findViewById(R.id.articles_list_cell_button_plus));
        click(view(snacks, R.id.fragment_order_articles_back));
        int toasts = ShadowToast.shownToastCount();
        // Counts toasts before continuing so the wait below also ends when the app reports the
        // slots as missing.
        click(view(await(MainActivity.orderSummaryTag), R.id.fragment_order_summary_next));
        Fragment details = await(MainActivity.orderDetailsTag);
        Spinner slots = view(details, R.id.fragment_order_details_time_spinner);
        AppHost.runUntil(() -> slots.getAdapter() != null || ShadowToast.shownToastCount() > toasts);
        return details;
    }

    /** The bakery's details form with a white bread in the cart. */
    static Fragment bakeryDetails() throws Exception {
        // The bakery's start page leads straight to its articles, with no category to choose.
        click(view(openShop(1), R.id.fragment_order_start_next));
        Fragment bread = await(MainActivity.orderArticlesTag);
        click(articleCell(bread, 0).findViewById(R.id.articles_list_cell_button_plus));
        click(view(bread, R.id.fragment_order_articles_back));
        click(view(await(MainActivity.orderSummaryTag), R.id.fragment_order_summary_next));
        return await(MainActivity.orderDetailsTag);
    }

    /** The bakery's details form filled in for next Monday at 07:30, ready to continue. */
    static Fragment bakeryOrder() throws Exception {
        Fragment details = bakeryDetails();
        fill(details, "anna@example.nl");
        pickDate(details, day(Calendar.MONDAY, 1));
        pickTime(details, 7, 30);
        return details;
    }

    /**
     * Sets every text field; calling it again with another email overwrites the earlier values.
     */
    static void fill(Fragment details, String email) {
        ((EditText) view(details, R.id.fragment_order_details_firstname_input)).setText("Anna");
        ((EditText) view(details, R.id.fragment_order_details_lastname_input)).setText("Visser");
        ((EditText) view(details, R.id.fragment_order_details_phone_input)).setText("0612345678");
        ((EditText) view(details, R.id.fragment_order_details_email_input)).setText(email);
        ((EditText) view(details, R.id.fragment_order_details_location_input)).setText("B12");
        ((EditText) view(details, R.id.fragment_order_details_street_input)).setText("Molenweg 1");
        ((EditText) view(details, R.id.fragment_order_details_postalcode_input)).setText("4205 AB");
        ((EditText) view(details, R.id.fragment_order_details_city_input)).setText("Molenwaard");
    }

    static void pickDate(Fragment details, Calendar day) {
        click(view(details, R.id.fragment_order_details_date_input));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar and updateDate both count months from 0, so the month passes through unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        click(picker.getButton(Dialog.BUTTON_POSITIVE));
    }

    static void pickTime(Fragment details, int hour, int minute) {
        click(view(details, R.id.fragment_order_details_time_input));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        click(picker.getButton(Dialog.BUTTON_POSITIVE));
    }

    /** The snack bar's order filled in for the slot of the day, paid as given, continued to the confirmation. */
    Fragment snackBarConfirmation(Calendar day, String slot, String payment) throws Exception {
        Fragment details = snackBarDetails();
        fill(details, "anna@example.nl");
        // The date is picked first because the slot list is loaded for the picked date; awaitSlots
        // makes sure it has arrived before a slot is selected.
        awaitSlots(details, () -> pickDate(details, day));
        select(view(details, R.id.fragment_order_details_time_spinner), slot);
        select(view(details, R.id.fragment_order_details_payment_spinner), payment);
        click(view(details, R.id.fragment_order_details_next));
        return await(MainActivity.orderConfirmTag);
    }

    /** Another guest's app orders at the time, paid cash; runs until the server has stored it. */
    void anotherGuestOrders(int shopId, Calendar time) throws Exception {
        int stored = server.checkout.orders.size();
        // Places the order through a separate ApiClient, bypassing the screen, so it takes
        // capacity from the same slot the test's guest later asks for.
        new ApiClient(RuntimeEnvironment.getApplication()).createOrder(shopId, new OrderData("", "Piet", "Jansen", "", "C3", "",
                "", "", "0611111111", "piet@example.nl", time.getTimeInMillis(), 2, 1), 1);
        AppHost.runUntil(() -> server.checkout.orders.size() > stored);
    }

    @Test
    public void theDetailsFormShowsTheShopsFieldsPrefilledItsSlotsAndChoicesAndBackSavesWithoutChecks() throws Exception {
        Fragment details = snackBarDetails();
        // The snack bar hides the name and age fields and uses the slot spinner instead of the
        // free time field.
        assertEquals(View.GONE, view(details, R.id.fragment_order_details_name_input).getVisibility());
        assertEquals(View.GONE, view(details, R.id.fragment_order_details_age_input).getVisibility());
        // The first ten visible texts: labels, the prefilled postcode and today's date as the
        // default delivery date.
        assertEquals(Arrays.asList("Voornaam", "Achternaam", "Plaatsnummer", "Adres", "Postcode en plaats", "4205 AB", "Telefoon", "E-mail",
                "Gewenste bezorgtijd", date(Calendar.getInstance())),
                AppHost.texts(view(details, R.id.fragment_order_details_layout)).subList(0, 10));
        assertEquals(View.GONE, view(details, R.id.fragment_order_details_time_input).getVisibility());
        assertEquals(Arrays.asList("Bezorgen", "Afhalen"), items(view(details, R.id.fragment_order_details_method_spinner)));
        assertEquals(Arrays.asList("Contant", "iDEAL"), items(view(details, R.id.fragment_order_details_payment_spinner)));

        Calendar wednesday = day(Calendar.WEDNESDAY, 1);
        awaitSlots(details, () -> pickDate(details, wednesday));
        assertEquals(date(wednesday), text(details, R.id.fragment_order_details_date_input));
        Spinner slots = view(details, R.id.fragment_order_details_time_spinner);
        assertEquals(Arrays.asList("17:00", "17:30", "18:00", "18:30"), items(slots));
        select(slots, "17:30");
        // Choosing pickup changes the date-time label from delivery time to pickup time.
        select(view(details, R.id.fragment_order_details_method_spinner), "Afhalen");
        assertEquals("Gewenste afhaaltijd", text(details, R.id.fragment_order_details_desired_datetime_label));
        ((EditText) view(details, R.id.fragment_order_details_firstname_input)).setText("Anna");

        // Back saves the form without checking it and without asking the server anything.
        click(view(details, R.id.fragment_order_details_back));
        Fragment summary = await(MainActivity.orderSummaryTag);
        SharedPreferences saved = summary.getActivity().getSharedPreferences("aicn_global", 0);
        assertEquals("Anna", saved.getString("order_detail_firstname", ""));
        // Pickup, the second method, is saved as 2 and cash, the first payment, as 1, so the saved
        // numbers are not spinner positions.
        assertEquals(2, saved.getInt("order_detail_method", 0));
        assertEquals(1, saved.getInt("order_detail_payment", 0));
        assertEquals("17:30", new SimpleDateFormat("HH:mm").format(saved.getLong("order_detail_dtms", 0)));
        assertFalse(server.requests.contains("CheckOrderAvailability") || server.requests.contains("CheckOrderForSales"));
        click(view(summary, R.id.fragment_order_summary_next));
        assertEquals("Anna", text(await(MainActivity.orderDetailsTag), R.id.fragment_order_details_firstname_input));
    }

    @Test
    public void continueChecksTheSlotAndThePricesTellsAChangedPriceAndShowsTheConfirmation() throws Exception {
        Calendar tuesday = day(Calendar.TUESDAY, 1);
        Fragment confirm = snackBarConfirmation(tuesday, "18:00", "Contant");
        assertEquals("Een prijs is gewijzigd.", ShadowToast.getTextOfLatestToast());
        // The tail of the request log must be exactly the slot check followed by the price check,
        // in that order.
        assertEquals(Arrays.asList("CheckOrderAvailability", "CheckOrderForSales"),
                server.requests.subList(server.requests.indexOf("CheckOrderAvailability"), server.requests.size()));
        // The confirmation's totals add up: € 3,00 + € 2,50 - € 0,30 = € 5,20.
        assertEquals(Arrays.asList("Gegevens", "Voornaam", "Anna", "Achternaam", "Visser", "Plaatsnummer", "B12", "Adres", "Molenweg 1",
                "Postcode en plaats", "4205 AB Molenwaard", "E-mail", "anna@example.nl", "Telefoon", "0612345678",
                "Opties", "Datum:", date(tuesday), "Tijd:", "18:00", "Bezorgwijze:", "Deliver", "Betaalwijze:", "Cash",
                "Totaal - € 5,20", "Artikel:", "€ 3,00", "Bezorgkosten:", "€ 2,50", "Korting:", "-€ 0,30"),
                AppHost.texts(view(confirm, R.id.fragment_order_confirm_layout)));

        click(view(confirm, R.id.fragment_order_confirm_back));
        Fragment details = await(MainActivity.orderDetailsTag);
        assertEquals("Visser", text(details, R.id.fragment_order_details_lastname_input));
        assertEquals(date(tuesday), text(details, R.id.fragment_order_details_date_input));
    }

    @Test
    public void placingTheOrderStoresItAndTheCompleteScreenShowsItsNumberThenBackGoesToTheStartScreen() throws Exception {
        Calendar wednesday = day(Calendar.WEDNESDAY, 1);
        Fragment confirm = snackBarConfirmation(wednesday, "18:00", "Contant");
        // On a Wednesday no price changes, so that toast must not be the latest.
        assertFalse("Een prijs is gewijzigd.".equals(ShadowToast.getTextOfLatestToast()));
        click(view(confirm, R.id.fragment_order_confirm_next));
        Fragment complete = await(MainActivity.orderCompleteTag);

        JSONObject order = server.checkout.orders.get(server.checkout.orders.size() - 1);
        assertEquals("CreateDiscountedOrderV330", order.getString("method"));
        assertEquals(Arrays.asList(7, "Anna", "Visser", "B12", "4205 AB", 1, 1, 6.01, false), Arrays.asList(order.get("shopid"),
                order.get("firstname"), order.get("lastname"), order.get("location"), order.get("postcode"),
                order.get("deliverymethod"), order.get("paymentmethod"), order.get("total"), order.get("paid")));
        assertEquals("Bedankt! Uw bestelling " + order.getString("ordernr") + " staat klaar op " + date(wednesday) + ", 18:00.",
                text(complete, R.id.fragment_order_complete_text));
        // The iDEAL button stays hidden when paying cash.
        assertEquals(View.GONE, view(complete, R.id.fragment_order_complete_ideal_button).getVisibility());

        click(view(complete, R.id.fragment_order_complete_button));
        // The complete screen's button returns to the start screen and leaves no complete screen
        // on show.
        assertNotNull(await(MainActivity.startFragmentTag));
        assertNull(shown(MainActivity.orderCompleteTag));
    }

    @Test
    public void payingWithIdealOpensTheBanksPaymentPageOutsideTheAppAndTheOrderStaysUnpaid() throws Exception {
        Calendar wednesday = day(Calendar.WEDNESDAY, 1);
        click(view(snackBarConfirmation(wednesday, "18:30", "iDEAL"), R.id.fragment_order_confirm_next));
        Fragment complete = await(MainActivity.orderCompleteTag);
        JSONObject order = server.checkout.orders.get(server.checkout.orders.size() - 1);
        assertEquals("Bedankt! Uw bestelling " + order.getString("ordernr") + " staat klaar op " + date(wednesday)
                + ", 18:30. Betaal nu met iDEAL.", text(complete, R.id.fragment_order_complete_text));
        View ideal = view(complete, R.id.fragment_order_complete_ideal_button);
        assertEquals("iDEAL", ((TextView) ideal).getText().toString());

        click(ideal);
        // Polls with peek instead of AppHost.runUntil, since runUntil takes each started intent
        // off the queue and this one must stay to be read below.
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent payment = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, payment.getAction());
        assertEquals(server.getBaseUrl() + "/ideal/pay?order=" + order.getString("ordernr") + "&amount=6.01", payment.getDataString());
        assertTrue(server.requests.contains("GetiDEALPaymentURL"));
        assertFalse(order.getBoolean("paid"));
    }

    @Test
    public void continueRefusesAnEmptyFieldAWrongEmailAPastTimeAndATimeWithinTheLeadTime() throws Exception {
        // Sets the local time to 12:00 on a day other than Sunday, which the picker test shows the
        // bakery refuses.
        localTimeNow(12, 0, Calendar.SUNDAY);
        Fragment details = bakeryDetails();
        // The bakery only offers pickup.
        assertEquals(Arrays.asList("Afhalen"), items(view(details, R.id.fragment_order_details_method_spinner)));
        View next = view(details, R.id.fragment_order_details_next);
        // Each tap on continue meets the checks in order: empty fields, then the email address,
        // then the date and time.
        click(next);
        assertEquals("Vul alle velden in.", ShadowToast.getTextOfLatestToast());
        fill(details, "anna.example.nl");
        click(next);
        assertEquals("Ongeldig e-mailadres.", ShadowToast.getTextOfLatestToast());
        fill(details, "anna@example.nl");
        click(next);
        assertEquals("Deze datum ligt in het verleden.", ShadowToast.getTextOfLatestToast());
        // 12:30 is half an hour after the set time of day: the picker accepts it, but continue
        // refuses it.
        pickTime(details, 12, 30);
        assertEquals("12:30", text(details, R.id.fragment_order_details_time_input));
        click(next);
        assertEquals("Kies een tijd.", ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests.contains("CheckOrderForSales"));
        assertNull(shown(MainActivity.orderConfirmTag));
    }

    @Test
    public void theDateAndTimePickersRefuseAPastDateAClosedDayAndATimeOutsideTheOpeningHours() throws Exception {
        Fragment details = bakeryDetails();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        pickDate(details, yesterday);
        assertEquals("Deze datum ligt in het verleden.", ShadowToast.getTextOfLatestToast());
        // A refused date leaves the date field empty.
        assertEquals("", text(details, R.id.fragment_order_details_date_input));
        pickDate(details, day(Calendar.SUNDAY, 1));
        assertEquals("Kies een datum.", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(details, R.id.fragment_order_details_date_input));

        Calendar monday = day(Calendar.MONDAY, 1);
        pickDate(details, monday);
        assertEquals(date(monday), text(details, R.id.fragment_order_details_date_input));
        // Picking a new date clears an earlier time, so the time field is empty.
        assertEquals("", text(details, R.id.fragment_order_details_time_input));
        pickTime(details, 20, 30);
        assertEquals("The shop is closed at this time. Please choose another time.", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(details, R.id.fragment_order_details_time_input));
        pickTime(details, 7, 30);
        assertEquals("07:30", text(details, R.id.fragment_order_details_time_input));
    }

    @Test
    public void todaysSlotsStartAfterTheLeadTimeAndASlotTakenMeanwhileIsRefused() throws Exception {
        // Sets the local time to 17:10 on a day other than Monday, so today's slots are computed
        // from that time.
        localTimeNow(17, 10, Calendar.MONDAY);
        Fragment details = snackBarDetails();
        Spinner slots = view(details, R.id.fragment_order_details_time_spinner);
        // Today's list drops 17:00 and 17:30, the slots that do not start after the lead time from
        // 17:10.
        assertEquals(Arrays.asList("18:00", "18:30"), items(slots));

        fill(details, "anna@example.nl");
        // At least eight days ahead, so the Thursday is never today and all four slots are
        // offered.
        Calendar thursday = day(Calendar.THURSDAY, 8);
        awaitSlots(details, () -> pickDate(details, thursday));
        assertEquals(Arrays.asList("17:00", "17:30", "18:00", "18:30"), items(slots));
        select(slots, "17:00");
        thursday.set(Calendar.HOUR_OF_DAY, 17);
        thursday.set(Calendar.MINUTE, 0);
        anotherGuestOrders(7, thursday);
        anotherGuestOrders(7, thursday);
        click(view(details, R.id.fragment_order_details_next));
        AppHost.runUntil(() -> dialog() != null && dialog().isShowing());
        assertEquals("Sorry", shadowOf(dialog()).getTitle().toString());
        assertEquals("Dit tijdstip is inmiddels vol; kies een ander tijdstip.", message(dialog()));
        // A full slot is refused with a dialog, the loading mask is hidden again and the price
        // check is never sent.
        assertEquals(View.GONE, details.getActivity().findViewById(R.id.activity_main_loading_mask).getVisibility());
        assertFalse(server.requests.contains("CheckOrderForSales"));

        click(dialog().getButton(Dialog.BUTTON_POSITIVE));
        // Reloading the Thursday's slots leaves out the now full 17:00.
        awaitSlots(details, () -> pickDate(details, thursday));
        assertEquals(Arrays.asList("17:30", "18:00", "18:30"), items(slots));
    }

    @Test
    public void continueWithoutANetworkOrWithTheServerDownSaysSoAndHidesTheLoadingMask() throws Exception {
        Fragment details = bakeryOrder();
        View mask = details.getActivity().findViewById(R.id.activity_main_loading_mask);
        StartTest.setNetwork(false);
        click(view(details, R.id.fragment_order_details_next));
        // With no network the app answers straight away with a dialog and hides the mask again.
        AlertDialog noNetwork = dialog();
        assertEquals("No network", message(noNetwork));
        assertEquals(View.GONE, mask.getVisibility());

        StartTest.setNetwork(true);
        int closedPort;
        // Binds a free port and closes it at once, so connections to it are refused. The base URL
        // is static, and setUp restores it for the next test.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ApiClient.setBaseUrl("http://127.0.0.1:" + closedPort + "/webservice");
        click(view(details, R.id.fragment_order_details_next));
        AppHost.runUntil(() -> dialog() != noNetwork);
        assertEquals("Sorry", shadowOf(dialog()).getTitle().toString());
        assertEquals(View.GONE, mask.getVisibility());
    }

    @Test
    public void aSalesCheckAnsweredWhileTheGuestIsInAnotherAppHidesTheLoadingMaskAndSaysItFailed() throws Exception {
        Fragment details = bakeryOrder();
        ActivityController<?> app = AppHost.controllers.get(details.getActivity());
        synchronized (server) {
            view(details, R.id.fragment_order_details_next).performClick();
            app.pause().stop();
        }
        AppHost.runUntil(() -> dialog().isShowing());
        // Brings the activity back to the foreground, where the failure dialog, the hidden mask
        // and the absent confirmation are checked.
        app.restart().resume();
        assertEquals("Webservice error", message(dialog()));
        assertEquals(View.GONE, details.getActivity().findViewById(R.id.activity_main_loading_mask).getVisibility());
        assertNull(shown(MainActivity.orderConfirmTag));
    }
}

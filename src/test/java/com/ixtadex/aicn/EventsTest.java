/*
 * Robolectric tests drive the app's Events tile against a ParkServer that each test gets from
 * AppHost.startServer. The static helpers open the tile from the start screen grid, wait for the
 * events list, open an event's date screen for a given week and flatten its slot rows, and enroll
 * on a slot through the reservation popup. The tests check the list and info popup, the HTML
 * handed to the web view, week paging and the agenda of all events, slot info dialogs, and the
 * booking form's checks and server requests. Screen changes are awaited with AppHost.runUntil on a
 * condition rather than assumed to happen at once.
 */
package com.ixtadex.aicn;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixtadex.aicn.a.NewsItem;

import nl.recreatieapps.Molenwaard.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import parkserver.ParkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Events tile: the events list and popup, an event's dates, the agenda, a slot's info and booking guests. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    /**
     * Set again before every test; tests read its events.bookings and requests lists to see what
     * the app sent.
     */
    ParkServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // Emptied so booking counts and the set of booked names only reflect bookings made in the
        // current test, whatever the server already held.
        server.events.bookings.clear();
    }

    /**
     * The MainActivity AppHost currently holds, used here for back navigation.
     */
    static MainActivity main() {
        return AppHost.current(MainActivity.class);
    }

    /**
     * Tests compare the result with null to wait for a fragment to appear under the given tag.
     */
    static Fragment shown(String tag) {
        return AppHost.shown(tag);
    }

    /** Starts the app and taps the Events tile; returns the events list. */
    static Fragment openEvents() throws Exception {
        Fragment start = StartTest.launchToStartScreen();
        GridView grid = start.getView().findViewById(R.id.gridview);
        // Scans every grid entry and clicks the one whose NewsItem link is the events button;
        // passing null as convertView builds a fresh view to click on.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("activity_start_button_events".equals(((NewsItem) grid.getAdapter().getItem(i)).getLink())) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            }
        }
        // The list fragment is only waited for, not expected right after the click.
        AppHost.runUntil(() -> shown(MainActivity.eventsListFragmentTag) != null);
        return shown(MainActivity.eventsListFragmentTag);
    }

    static View cell(Fragment list, int index) {
        // Index follows on-screen order: in these tests 0 is Bingoavond and 1 is Molenexcursie.
        return ((ViewGroup) list.getView().findViewById(R.id.fragment_eventslist_list)).getChildAt(index);
    }

    /** The period "from - to" of the week that starts the given days after today, as the server's park time names it. */
    static String period(int offset) {
        // Amsterdam time is used so "today" matches the park calendar even when the test machine
        // runs in another zone; offset 0 spans today to today plus six days, and offset 7 starts
        // on the day after that span ends.
        LocalDate from = LocalDate.now(ZoneId.of("Europe/Amsterdam")).plusDays(offset);
        DateTimeFormatter format = DateTimeFormatter.ofPattern("dd-MM-yyyy");
        // The result must equal the period label's text exactly, since slotRows waits on that
        // equality.
        return from.format(format) + " - " + from.plusDays(6).format(format);
    }

    /** Runs until the dates screen shows the week's slots; returns the slot rows. */
    static List<View> slotRows(String period) throws Exception {
        // Waiting on the period label as well as the fragment ensures the rows belong to the
        // requested week, not to the week still on screen while paging loads.
        AppHost.runUntil(() -> shown(MainActivity.eventsFragmentTag) != null && period.equals(
                ((TextView) shown(MainActivity.eventsFragmentTag).getView().findViewById(R.id.fragment_events_list_period)).getText().toString()));
        // Each date cell holds its own list of time rows, so rows come out ordered by date, then
        // by time within a date.
        ViewGroup dates = shown(MainActivity.eventsFragmentTag).getView().findViewById(R.id.fragment_events_list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < dates.getChildCount(); i++) {
            ViewGroup times = dates.getChildAt(i).findViewById(R.id.event_date_list_cell_timeslist);
            for (int j = 0; j < times.getChildCount(); j++) rows.add(times.getChildAt(j));
        }
        return rows;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static PopupWindow popup() {
        // The latest popup may be one already closed, which is why tests check isShowing.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static String alertMessage() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no dialog was ever shown or the latest one is dismissed; a dialog still
        // showing would end a wait at once, so callers dismiss it or also test the message's
        // start.
        return alert == null || !alert.isShowing() ? null : shadowOf(alert).getMessage().toString();
    }

    /** Opens the event's dates, taps Enroll on the slot at the given start time and runs until the places-left alert shows. */
    static View enroll(int event, String time) throws Exception {
        // openEvents launches the app again, so each enroll starts from the start screen.
        cell(openEvents(), event).performClick();
        for (View row : slotRows(period(0))) {
            // Only rows whose time text matches exactly get their subscribe button tapped; with no
            // match nothing is tapped.
            if (text(row, R.id.event_date_list_time_cell_time).equals(time)) row.findViewById(R.id.event_date_list_time_cell_subscribe).performClick();
        }
        // The places-left alert marks the point where the reservation popup is open; its content
        // view is the form the other helpers fill.
        AppHost.runUntil(() -> alertMessage() != null);
        return popup().getContentView();
    }

    /**
     * Sets all four inputs, so an empty string is how a test leaves a field blank.
     */
    static void fill(View form, String firstName, String lastName, String email, String place) {
        ((EditText) form.findViewById(R.id.popup_reserv_firstname_input)).setText(firstName);
        ((EditText) form.findViewById(R.id.popup_reserv_lastname_input)).setText(lastName);
        ((EditText) form.findViewById(R.id.popup_reserv_email_input)).setText(email);
        ((EditText) form.findViewById(R.id.popup_reserv_location_input)).setText(place);
    }

    static List<String> bookedNames(ParkServer server) {
        List<String> names = new ArrayList<>();
        // optString gives an empty string for a booking without a firstname.
        for (JSONObject booking : server.events.bookings) names.add(booking.optString("firstname"));
        return names;
    }

    @Test
    public void eventsListAndEventPopupWithImagesVideoLinkAndSlideshow() throws Exception {
        Fragment list = openEvents();
        // subList skips the first text; the rest are the header, the two tab labels, then each
        // event's name followed by its info glyph.
        assertEquals(Arrays.asList("Evenementen", "Activiteiten", "Data", "Bingoavond", "ⓘ", "Molenexcursie", "ⓘ"),
                AppHost.texts(list.getView()).subList(1, 8));
        // The activities button is disabled because that view is already showing.
        assertFalse(list.getView().findViewById(R.id.fragment_eventslist_showacts).isEnabled());

        cell(list, 1).findViewById(R.id.eventlist_cell_info).performClick();
        View content = popup().getContentView();
        assertTrue(popup().isShowing());
        assertEquals(Arrays.asList("Molenexcursie", "Sluiten"), AppHost.texts(content));
        ViewPager pager = content.findViewById(R.id.event_popup_slideshow);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, content.findViewById(R.id.event_popup_slideshow_indicator).getVisibility());
        WebView body = content.findViewById(R.id.event_popup_webview);
        // Plus signs are escaped first because URLDecoder turns a bare plus into a space; this
        // keeps literal pluses in the decoded HTML.
        String html = URLDecoder.decode(shadowOf(body).getLastLoadData().data.replace("+", "%2B"), "utf-8");
        assertTrue(html, html.startsWith("<html><body><p>Bezoek de molens van Kinderdijk met een gids.</p>"));
        // The event's video shows as an embedded YouTube iframe after its title line.
        assertTrue(html, html.contains("De molens in beeld<br/><iframe width=\"95%\" height=\"auto\" src=\"https://www.youtube.com/embed/ghi789\""));
        content.findViewById(R.id.event_popup_closebtn).performClick();
        assertFalse(popup().isShowing());

        cell(list, 1).findViewById(R.id.eventlist_cell_image).performClick();
        pager = popup().getContentView().findViewById(R.id.event_popup_slideshow);
        long now = SystemClock.uptimeMillis();
        // A down and up at the same point within fifty milliseconds is a tap on the slideshow.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Advancing the main looper a second lets delayed work posted for the tap run before
        // waiting for SlideshowActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppHost.runUntil(() -> AppHost.current(SlideshowActivity.class) != null);
        assertEquals(2, ((ViewGroup) AppHost.current(SlideshowActivity.class).findViewById(R.id.activity_slideshow_layout)).getChildCount());

        body = popup().getContentView().findViewById(R.id.event_popup_webview);
        // Calling the client directly simulates following a link in the body; true means the app
        // handles the URL itself, closing the popup and opening the web screen with it.
        assertTrue(shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, "https://molenwaard.example/kinderdijk"));
        assertFalse(popup().isShowing());
        AppHost.runUntil(() -> shown(MainActivity.webFragmentTag) != null);
        assertEquals("https://molenwaard.example/kinderdijk", shown(MainActivity.webFragmentTag).getArguments().getString("url"));
        main().onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        AppHost.runUntil(() -> shown(MainActivity.eventsListFragmentTag) != null);
        // Back builds a new list fragment instead of showing the earlier instance again.
        assertNotSame(list, shown(MainActivity.eventsListFragmentTag));
    }

    @Test
    public void anEventTextWithoutAClosingBodyTagShowsWithItsVideo() throws Exception {
        Fragment list = openEvents();
        // Writes straight into the app's SQLite file so event 502's body has no html or body
        // wrapper.
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("aicn.db", 0, null);
        ContentValues text = new ContentValues();
        text.put("bodytext", "<p>Bezoek de molens van Kinderdijk met een gids.</p>");
        db.update("events", text, "id = 502", null);
        db.close();
        // Detaching and attaching the fragment makes it build its view again, so the popup below
        // shows the changed row.
        list.getParentFragmentManager().beginTransaction().detach(list).commitNow();
        list.getParentFragmentManager().beginTransaction().attach(list).commitNow();
        cell(list, 1).findViewById(R.id.eventlist_cell_info).performClick();
        WebView body = popup().getContentView().findViewById(R.id.event_popup_webview);
        String html = URLDecoder.decode(shadowOf(body).getLastLoadData().data.replace("+", "%2B"), "utf-8");
        // Such text is passed on without the wrapper the first test sees, yet the video iframe is
        // still added.
        assertTrue(html, html.startsWith("<p>Bezoek de molens van Kinderdijk met een gids.</p>"));
        assertTrue(html, html.contains("src=\"https://www.youtube.com/embed/ghi789\""));
    }

    @Test
    public void eventDatesByWeekAndTheAgendaOfAllEvents() throws Exception {
        Fragment list = openEvents();
        cell(list, 1).performClick();
        List<View> rows = slotRows(period(0));
        View screen = shown(MainActivity.eventsFragmentTag).getView();
        assertEquals("Molenexcursie", ((TextView) screen.findViewById(R.id.fragment_events_list_header_text)).getText().toString());
        assertEquals(2, rows.size());
        // Compared as sets because the row order is not part of what is checked.
        assertEquals(new HashSet<>(Arrays.asList("10:00 - 12:30", "13:30 - 16:00")), new HashSet<>(Arrays.asList(
                text(rows.get(0), R.id.event_date_list_time_cell_time), text(rows.get(1), R.id.event_date_list_time_cell_time))));
        assertEquals("Molenexcursie", text(rows.get(0), R.id.event_date_list_time_cell_title));
        // The event's own date screen hides slot images; the agenda below shows them.
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.event_date_list_time_cell_image).getVisibility());

        screen.findViewById(R.id.fragment_events_next).performClick();
        assertEquals(2, slotRows(period(7)).size());
        screen.findViewById(R.id.fragment_events_prev).performClick();
        slotRows(period(0));
        // Exactly three GetAppEvents requests are expected across opening the dates, paging
        // forward and paging back, so a week already shown is not served from memory.
        assertEquals(3, server.requests.stream().filter("GetAppEvents"::equals).count());

        main().navigateBack();
        AppHost.runUntil(() -> shown(MainActivity.eventsListFragmentTag) != null);
        shown(MainActivity.eventsListFragmentTag).getView().findViewById(R.id.fragment_eventslist_showdates).performClick();
        rows = slotRows(period(0));
        screen = shown(MainActivity.eventsFragmentTag).getView();
        assertEquals("Evenementen", ((TextView) screen.findViewById(R.id.fragment_events_list_header_text)).getText().toString());
        // The agenda lists the slots of both events in the week, four rows here.
        assertEquals(4, rows.size());
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.event_date_list_time_cell_image).getVisibility());
        // The dates button is disabled while the agenda is showing; the activities button returns
        // to the list.
        assertFalse(screen.findViewById(R.id.fragment_events_showdates).isEnabled());
        screen.findViewById(R.id.fragment_events_showacts).performClick();
        AppHost.runUntil(() -> shown(MainActivity.eventsListFragmentTag) != null);
        assertTrue(AppHost.texts(shown(MainActivity.eventsListFragmentTag).getView()).contains("Bingoavond"));
    }

    @Test
    public void slotInfoOffersEnrollOnlyWhenTheSlotTakesBookings() throws Exception {
        cell(openEvents(), 0).performClick();
        List<View> rows = slotRows(period(0));
        View bingo = null, kids = null;
        // The row at 20:00 is the bingo slot and every other row is taken as the kids' slot.
        for (View row : rows) {
            if (text(row, R.id.event_date_list_time_cell_time).equals("20:00 - 22:00")) bingo = row;
            else kids = row;
        }
        // Subscribe shows only on the slot that takes bookings.
        assertEquals(View.VISIBLE, bingo.findViewById(R.id.event_date_list_time_cell_subscribe).getVisibility());
        assertEquals(View.GONE, kids.findViewById(R.id.event_date_list_time_cell_subscribe).getVisibility());

        kids.findViewById(R.id.event_date_list_time_cell_info).performClick();
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Kinderbingo, vrije inloop", shadowOf(info).getMessage().toString());
        assertEquals("Bingoavond", shadowOf(info).getTitle().toString());
        // An info dialog for a slot without bookings has no neutral Aanmelden button.
        assertEquals(View.GONE, info.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        info.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the dismissal run before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(info.isShowing());

        // Tapping the row itself opens the same kind of info dialog, here with the enroll button.
        bingo.performClick();
        info = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("In de feestzaal", shadowOf(info).getMessage().toString());
        assertEquals("Sluiten", info.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Aanmelden", info.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        info.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The message must start with "Nog" so the wait ends on the places-left alert, not on the
        // info dialog.
        AppHost.runUntil(() -> alertMessage() != null && alertMessage().startsWith("Nog"));
        assertTrue(popup().isShowing());
        assertEquals(View.VISIBLE, popup().getContentView().findViewById(R.id.popup_reserv_button_next).getVisibility());
    }

    @Test
    public void bookingGuestsShowsPlacesLeftThenSignsUpEveryGuest() throws Exception {
        View form = enroll(1, "10:00 - 12:30");
        assertEquals("Nog 3 plaatsen beschikbaar", alertMessage());
        // Dismissed so that later waits on alertMessage only end on a new alert.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        List<String> texts = AppHost.texts(form);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Plaatsnummer", "Voornaam", "Achternaam", "E-mail", "Opmerkingen")));
        assertFalse(texts.contains("Leeftijd") || texts.contains("Telefoon") || texts.contains("Adres") || texts.contains("Naam"));
        // The info label's lines are separated by a carriage return and a line feed.
        assertTrue(text(form, R.id.popup_reserv_event_info_label).startsWith("Molenexcursie\r\nVertrek bij de receptie\r\n"));

        fill(form, "Anna", "de Vries", "anna@example.nl", "12");
        form.findViewById(R.id.popup_reserv_button_add).performClick();
        // Add accepts the guest and clears the inputs for the next one.
        assertEquals("", text(form, R.id.popup_reserv_firstname_input));
        fill(form, "Bram", "de Vries", "bram@example.nl", "12");
        // Next sends the added guests together with the one still in the form, two people here.
        form.findViewById(R.id.popup_reserv_button_next).performClick();
        AppHost.runUntil(() -> alertMessage() != null && alertMessage().startsWith("U bent"));
        assertEquals("U bent aangemeld voor Molenexcursie met 2 personen.", alertMessage());
        assertFalse(popup().isShowing());
        // Compared as sets because the order of stored bookings is not checked.
        assertEquals(new HashSet<>(Arrays.asList("Anna", "Bram")), new HashSet<>(bookedNames(server)));
        JSONObject booking = server.events.bookings.get(0);
        assertEquals(5021, booking.getInt("eventid"));
        // The booking's startdate is the value kept in the form's hidden start field.
        assertEquals(text(form, R.id.popup_reserv_hidden_ustart), String.valueOf(booking.getInt("startdate")));
        // The place number is sent as "address" and the last name as "surname".
        assertEquals("12", booking.getString("address"));
        assertEquals("de Vries", booking.getString("surname"));
    }

    @Test
    public void formRefusesMissingFieldsAndAFullSlotRefusesMoreGuests() throws Exception {
        View form = enroll(1, "13:30 - 16:00");
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        fill(form, "Anna", "", "anna@example.nl", "12");
        // A blank last name stops Next with a toast before anything is sent.
        form.findViewById(R.id.popup_reserv_button_next).performClick();
        assertEquals("Vul alle velden in.", ShadowToast.getTextOfLatestToast());
        fill(form, "Anna", "de Vries", "anna-at-example", "12");
        form.findViewById(R.id.popup_reserv_button_add).performClick();
        assertEquals("Ongeldig e-mailadres.", ShadowToast.getTextOfLatestToast());
        // An invalid e-mail on Add leaves the form filled so the guest can be corrected.
        assertEquals("Anna", text(form, R.id.popup_reserv_firstname_input));

        for (String name : Arrays.asList("Anna", "Bram", "Cor")) {
            fill(form, name, "de Vries", "gast@example.nl", "12");
            form.findViewById(R.id.popup_reserv_button_add).performClick();
        }
        fill(form, "Dirk", "de Vries", "gast@example.nl", "12");
        // The three added guests plus Dirk make four; the slot refuses the fourth.
        form.findViewById(R.id.popup_reserv_button_next).performClick();
        AppHost.runUntil(() -> alertMessage() != null && alertMessage().startsWith("Er zijn"));
        assertEquals("Er zijn geen plaatsen meer vrij.", alertMessage());
        assertTrue(popup().isShowing());
        assertEquals(3, server.events.bookings.size());
        // Every guest, the refused one included, gets its own MakeEventReservation request, while
        // only three bookings are stored.
        assertEquals(4, server.requests.stream().filter("MakeEventReservation"::equals).count());
        form.findViewById(R.id.popup_reserv_button_back).performClick();
        // Back closes the popup, leaving the dates screen below.
        assertFalse(popup().isShowing());

        View screen = shown(MainActivity.eventsFragmentTag).getView();
        // Paging away and back loads the week again, so the row reflects the now full slot.
        screen.findViewById(R.id.fragment_events_next).performClick();
        slotRows(period(7));
        screen.findViewById(R.id.fragment_events_prev).performClick();
        View full = slotRows(period(0)).stream().filter(row -> text(row, R.id.event_date_list_time_cell_time).equals("13:30 - 16:00")).findFirst().get();
        Button button = full.findViewById(R.id.event_date_list_time_cell_subscribe);
        assertEquals("Vol", button.getText().toString());
        // A full slot's button reads Vol and cannot be tapped.
        assertFalse(button.isEnabled());
        full.performClick();
        // The full slot's info dialog no longer offers Aanmelden.
        assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
    }
}

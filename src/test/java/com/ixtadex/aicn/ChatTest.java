package com.ixtadex.aicn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixtadex.aicn.a.NewsItem;
import com.ixtadex.aicn.chatservice.ChatMessagesFragment;
import com.ixtadex.aicn.chatservice.NewSubjectFragment;

import nl.recreatieapps.Molenwaard.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import parkserver.ParkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    ParkServer server;

    @Before
    public void setUp() throws Exception {
        // startServer also empties AppHost's activity list and controller map, so current() cannot
        // return an activity from an earlier test.
        server = AppHost.startServer();
    }

    /**
     * The fragment in the newest non-finishing MainActivity's content frame, returned only once
     * its view exists; null otherwise, so runUntil conditions can poll it before the screen is up.
     */
    static Fragment content() {
        MainActivity main = AppHost.current(MainActivity.class);
        Fragment fragment = main == null ? null : main.getSupportFragmentManager().findFragmentById(R.id.activity_main_content_frame);
        return fragment != null && fragment.getView() != null ? fragment : null;
    }

    /**
     * Searches only the content fragment's view tree, so views of dialogs or other fragments are
     * not found; null when there is no content fragment or no such id. The generic return is an
     * unchecked cast made at the caller.
     */
    static <T extends View> T view(int id) {
        Fragment fragment = content();
        return fragment == null ? null : fragment.getView().findViewById(id);
    }

    /**
     * Throws NullPointerException if the view is absent, which is why callers wait with runUntil
     * before clicking.
     */
    static void click(int id) {
        view(id).performClick();
    }

    static void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    /**
     * The preferences file in which the tests expect the app to keep ChatEmail and ChatPassword
     * after a login.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("aicn_global", Context.MODE_PRIVATE);
    }

    /** From the start screen, taps the message-board tile and waits for the board's first page. */
    static void openBoard(int pageView) throws Exception {
        Fragment start = StartTest.launchToStartScreen();
        GridView grid = start.getView().findViewById(R.id.gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Matches a tile by its link string and clicks every match, passing a freshly inflated
            // cell with position and id both set to i; if nothing matches, the following wait
            // fails with "timed out" after 20 seconds.
            if ("activity_start_button_messageboard".equals(((NewsItem) grid.getAdapter().getItem(i)).getLink())) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            }
        }
        // The caller names the view that marks the board's first page: the login button when no
        // credentials are stored.
        AppHost.runUntil(() -> view(pageView) != null);
    }

    /**
     * Does not wait, so callers can wait for a toast instead of the subject list.
     */
    static void submitLogin(String email, String password) {
        type(R.id.et_chat_email, email);
        type(R.id.et_chat_password, password);
        click(R.id.btn_chat_login);
    }

    /** Logs in through the login form and waits for the subject list. */
    static ListView login(String email, String password) throws Exception {
        submitLogin(email, password);
        // The list view can exist before the subjects arrive, so the wait also requires its
        // adapter.
        AppHost.runUntil(() -> view(R.id.lv_chat_subjects) != null && ((ListView) view(R.id.lv_chat_subjects)).getAdapter() != null);
        return view(R.id.lv_chat_subjects);
    }

    static void waitForToast(String text) throws Exception {
        // Polls the latest toast's text; if an identical toast is already the latest, the wait
        // ends at once.
        AppHost.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The texts of each row of the list. */
    static List<List<String>> rows(ListView list) {
        List<List<String>> rows = new ArrayList<>();
        // Each row is inflated anew through getView with no view to reuse and flattened with
        // AppHost.texts; for example, a subject row yields a one-element list holding its title.
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(AppHost.texts(list.getAdapter().getView(i, null, list)));
        return rows;
    }

    /** Taps the subject with the title and waits for its messages. */
    static ListView openSubject(ListView subjects, String title) throws Exception {
        for (int i = 0; i < subjects.getAdapter().getCount(); i++) {
            // A row matches only if its sole visible text is the title, so a row with more texts
            // is never tapped. rows() inflates every row again on each pass, and every matching
            // row is clicked.
            if (rows(subjects).get(i).equals(Arrays.asList(title))) subjects.performItemClick(subjects.getAdapter().getView(i, null, subjects), i, i);
        }
        // Waits for a ChatMessagesFragment in the content frame whose list already has an adapter.
        AppHost.runUntil(() -> content() instanceof ChatMessagesFragment && ((ListView) view(R.id.lv_chat_messages)).getAdapter() != null);
        return view(R.id.lv_chat_messages);
    }

    @Test
    public void registerThenLogInAndLogOut() throws Exception {
        openBoard(R.id.btn_chat_login);
        // Login mode hides the name field; tapping create-account switches the same form into
        // registration mode.
        assertEquals(View.GONE, view(R.id.et_chat_name).getVisibility());
        assertEquals("Berichten", ((TextView) view(R.id.tv_chat_login_header_title)).getText().toString());

        click(R.id.btn_chat_create_account);
        assertEquals(View.VISIBLE, view(R.id.et_chat_name).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.et_chat_password_again).getVisibility());
        assertEquals(View.GONE, view(R.id.ll_chat_login_newaccount).getVisibility());
        assertEquals("New account", ((TextView) view(R.id.tv_chat_login_header_title)).getText().toString());
        assertEquals("Create account", ((TextView) view(R.id.btn_chat_login)).getText().toString());
        type(R.id.et_chat_name, "Joost Jansen");
        type(R.id.et_chat_email, "joost@example.nl");
        type(R.id.et_chat_password, "zomer");
        type(R.id.et_chat_password_again, "zomer");
        // Keeps the registration form so the wait below can tell when a different fragment has
        // replaced it.
        Fragment form = content();
        click(R.id.btn_chat_login);
        AppHost.runUntil(() -> content() != form && view(R.id.btn_chat_login) != null);
        assertEquals("Joost Jansen", server.chat.accounts.get(server.chat.accounts.size() - 1).getString("name"));
        // After registering, the new login form arrives with the new email and password already
        // filled in.
        assertEquals("joost@example.nl", ((EditText) view(R.id.et_chat_email)).getText().toString());
        assertEquals("zomer", ((EditText) view(R.id.et_chat_password)).getText().toString());
        assertEquals(View.GONE, view(R.id.et_chat_name).getVisibility());

        type(R.id.et_chat_password, "winter");
        click(R.id.btn_chat_login);
        waitForToast("Login failed. Check your email address and password.");
        // A refused login leaves the login form in place, so no subject list appears.
        assertNull(view(R.id.lv_chat_subjects));

        login("joost@example.nl", "zomer");
        assertEquals("joost@example.nl", prefs().getString("ChatEmail", null));

        click(R.id.ib_chat_subjects_signout);
        // Signing out first asks for confirmation; accepting brings back the login form and
        // removes the stored email.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to log out of the message board?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.runUntil(() -> view(R.id.btn_chat_login) != null);
        assertNull(prefs().getString("ChatEmail", null));
    }

    @Test
    public void subjectsOpenTheirMessagesAndTheHeaderReloadsThem() throws Exception {
        openBoard(R.id.btn_chat_login);
        ListView subjects = login("anna@molenwaard.example", "molen2024");
        assertTrue(rows(subjects).containsAll(Arrays.asList(Arrays.asList("Fietsroutes langs de molens"), Arrays.asList("Gevonden voorwerpen"))));

        ListView messages = openSubject(subjects, "Fietsroutes langs de molens");
        assertEquals("Fietsroutes langs de molens", ((TextView) view(R.id.tv_chat_messages_subject)).getText().toString());
        // Each message row reads author, timestamp and text; a message by the logged-in user shows
        // "You" as its author.
        assertEquals(Arrays.asList(
                Arrays.asList("Pieter Bakker", "14-07-2024 09:12", "Wie kent een mooie fietsroute langs de molens?"),
                Arrays.asList("You", "14-07-2024 10:05", "De route langs de Giessen is prachtig, ongeveer 25 km.")), rows(messages).subList(0, 2));

        // Tapping the header reloads the messages; the wait compares adapters by identity, so a
        // reload that sets a new adapter ends it.
        Object shown = messages.getAdapter();
        click(R.id.ll_chat_messages_header);
        AppHost.runUntil(() -> messages.getAdapter() != shown);
        // Two GetMessages requests: one when the subject opened and one for the reload, since
        // setUp cleared the log.
        assertEquals(2, server.requests.stream().filter("GetMessages"::equals).count());
    }

    @Test
    public void turningThePhoneKeepsTheOpenSubject() throws Exception {
        openBoard(R.id.btn_chat_login);
        ListView messages = openSubject(login("anna@molenwaard.example", "molen2024"), "Gevonden voorwerpen");
        Fragment page = content();
        // Builds a landscape configuration by swapping the width and height in dp and applies it
        // through the activity's controller.
        Configuration turned = new Configuration(page.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        turned.screenWidthDp = turned.screenHeightDp;
        turned.screenHeightDp = page.getResources().getConfiguration().screenWidthDp;
        AppHost.controllers.get(page.getActivity()).configurationChange(turned);
        AppHost.runUntil(() -> content() != null);
        // The assertSame checks require the same fragment and list instances afterwards, so the
        // change must not recreate the screen.
        assertSame(page, content());
        assertEquals("Gevonden voorwerpen", ((TextView) view(R.id.tv_chat_messages_subject)).getText().toString());
        assertSame(messages, view(R.id.lv_chat_messages));
    }

    @Test
    public void theScreenComesBackWhenTheSystemRecreatesItWithASubjectOpen() throws Exception {
        openBoard(R.id.btn_chat_login);
        openSubject(login("anna@molenwaard.example", "molen2024"), "Gevonden voorwerpen");
        ActivityController<? extends Activity> controller = AppHost.controllers.get(content().getActivity());
        // recreate replaces the activity instance without going through AppHost.start, so the new
        // one is added by hand; current() searches newest first and finds it before the old one.
        // The test passes once the content frame shows a fragment again within the time limit.
        controller.recreate();
        AppHost.activities.add(controller.get());
        AppHost.runUntil(() -> content() != null);
    }

    @Test
    public void postAMessageThroughTheComposer() throws Exception {
        openBoard(R.id.btn_chat_login);
        ListView messages = openSubject(login("pieter@molenwaard.example", "wieken88"), "Gevonden voorwerpen");
        ChatMessagesFragment page = (ChatMessagesFragment) content();
        TextView send = view(R.id.btn_chat_newmessage);
        EditText input = view(R.id.et_chat_newmessage);

        // The first tap opens the composer: the button reads "Post", the list and header hide and
        // the composer area grows to 228 dp.
        send.performClick();
        assertEquals("Post", send.getText().toString());
        assertEquals(View.VISIBLE, input.getVisibility());
        assertEquals(View.GONE, messages.getVisibility());
        assertEquals(View.GONE, view(R.id.ll_chat_messages_header).getVisibility());
        assertEquals(page.dpToPx(228), view(R.id.sv_chat_newmessage).getLayoutParams().height);
        input.setText("  Ook een rode muts gevonden.  ");
        send.performClick();
        assertEquals("New message", send.getText().toString());
        assertEquals(View.VISIBLE, messages.getVisibility());
        AppHost.runUntil(() -> rows(messages).stream().anyMatch(row -> row.contains("Ook een rode muts gevonden.")));
        List<String> last = rows(messages).get(rows(messages).size() - 1);
        assertEquals(Arrays.asList("You", "Ook een rode muts gevonden."), Arrays.asList(last.get(0), last.get(2)));
        JSONObject stored = server.chat.messages.get(server.chat.messages.size() - 1);
        assertEquals("pieter@molenwaard.example", stored.getString("email"));
        assertEquals("Ook een rode muts gevonden.", stored.getString("msg"));

        send.performClick();
        input.setText("Niet verstuurd");
        // A back key delivered before the input method closes the composer, empties the input and
        // puts the composer area back to 80 dp.
        input.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, input.getVisibility());
        assertEquals("", input.getText().toString());
        assertEquals(View.VISIBLE, messages.getVisibility());
        assertEquals(page.dpToPx(80), view(R.id.sv_chat_newmessage).getLayoutParams().height);
    }

    @Test
    public void accentedLettersReachTheServerUnchanged() throws Exception {
        openBoard(R.id.btn_chat_login);
        openSubject(login("pieter@molenwaard.example", "wieken88"), "Gevonden voorwerpen");
        click(R.id.btn_chat_newmessage);
        type(R.id.et_chat_newmessage, "Sleutels bij het café gevonden");
        int count = server.chat.messages.size();
        click(R.id.btn_chat_newmessage);
        AppHost.runUntil(() -> server.chat.messages.size() > count);
        // Checks that the accented letter survives the way to the server.
        assertEquals("Sleutels bij het café gevonden", server.chat.messages.get(count).getString("msg"));
    }

    @Test
    public void newSubjectOpensWithItsFirstMessageAndAnExistingTitleIsRefused() throws Exception {
        openBoard(R.id.btn_chat_login);
        login("anna@molenwaard.example", "molen2024");
        click(R.id.btn_chat_newsubject);
        AppHost.runUntil(() -> view(R.id.btn_chat_createsubject) != null);
        type(R.id.et_chat_newsubjecttitle, "Barbecue zaterdag");
        type(R.id.et_chat_newmessage, "Wie doet er mee bij het meer?");
        click(R.id.btn_chat_createsubject);
        AppHost.runUntil(() -> content() instanceof ChatMessagesFragment && ((ListView) view(R.id.lv_chat_messages)).getAdapter() != null);
        assertEquals("Barbecue zaterdag", ((TextView) view(R.id.tv_chat_messages_subject)).getText().toString());
        List<String> row = rows(view(R.id.lv_chat_messages)).get(0);
        assertEquals(Arrays.asList("You", "Wie doet er mee bij het meer?"), Arrays.asList(row.get(0), row.get(2)));
        assertEquals("Barbecue zaterdag", server.chat.subjects.get(server.chat.subjects.size() - 1).getString("title"));

        ((MainActivity) content().getActivity()).navigateBack();
        AppHost.runUntil(() -> view(R.id.btn_chat_newsubject) != null);
        click(R.id.btn_chat_newsubject);
        AppHost.runUntil(() -> view(R.id.btn_chat_createsubject) != null);
        int subjectCount = server.chat.subjects.size();
        type(R.id.et_chat_newsubjecttitle, "Gevonden voorwerpen");
        type(R.id.et_chat_newmessage, "Sleutelbos gevonden.");
        click(R.id.btn_chat_createsubject);
        waitForToast("A subject with this title already exists.");
        assertEquals(subjectCount, server.chat.subjects.size());
        assertTrue(content() instanceof NewSubjectFragment);
    }

    @Test
    public void refusedLoginsRegistrationsAndStoredCredentials() throws Exception {
        openBoard(R.id.btn_chat_login);
        submitLogin("nobody@molenwaard.example", "molen2024");
        waitForToast("Login failed. Check your email address and password.");

        click(R.id.btn_chat_create_account);
        int accounts = server.chat.accounts.size();
        type(R.id.et_chat_name, "Anna");
        type(R.id.et_chat_email, "anna@molenwaard.example");
        type(R.id.et_chat_password, "nieuw");
        // The first attempt has mismatched passwords; because only one CreateAccount request is
        // logged in total, the app must refuse it without a request.
        type(R.id.et_chat_password_again, "anders");
        click(R.id.btn_chat_login);
        type(R.id.et_chat_password_again, "nieuw");
        click(R.id.btn_chat_login);
        // Polls until the create-account button is enabled before the request log is read.
        AppHost.runUntil(() -> view(R.id.btn_chat_create_account).isEnabled());
        assertEquals(1, server.requests.stream().filter("CreateAccount"::equals).count());
        assertEquals(accounts, server.chat.accounts.size());
        assertNull(prefs().getString("ChatEmail", null));
        assertEquals(View.VISIBLE, view(R.id.et_chat_name).getVisibility());

        // Forgets the open activities and the request log, so the relaunch below is all that
        // current() and the log see.
        AppHost.activities.clear();
        server.requests.clear();
        // Stores a login pair as if from an earlier session; opening the board must send
        // GetSubjects, and afterwards the stored email must be gone with the login form shown.
        prefs().edit().putString("ChatEmail", "anna@molenwaard.example").putString("ChatPassword", "b3Vk").commit();
        openBoard(R.id.btn_chat_login);
        assertTrue(server.requests.contains("GetSubjects"));
        assertNull(prefs().getString("ChatEmail", null));
    }
}

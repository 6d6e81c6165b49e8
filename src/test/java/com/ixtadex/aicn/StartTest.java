/*
 * Robolectric tests for app start. Each test starts a fresh ParkServer, launches through AppHost
 * and polls until the start fragment shows. It then checks which content and translation requests
 * reached the server and in what order, the stored translations and images, the tiles, the
 * slideshow and header controls, the language switch and the back key. setNetwork swaps the active
 * network info to simulate going offline between launches.
 */
package com.ixtadex.aicn;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixtadex.aicn.common.DataRepository;
import com.ixtadex.aicn.menu.Section;

import nl.recreatieapps.Molenwaard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import parkserver.ParkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    ParkServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    /** The contents and translations requests that the server got (the push registration aside). */
    List<String> contentRequests() {
        // Copies the list so retainAll leaves the server's record intact; retainAll keeps order
        // and duplicates, e.g. [RegisterDevice, GetAppTranslations, GetAppContentsNewer] becomes
        // [GetAppTranslations, GetAppContentsNewer].
        List<String> methods = new ArrayList<>(server.requests);
        methods.retainAll(Arrays.asList("GetAppTranslations", "GetAppContentsNewer"));
        return methods;
    }

    static Fragment startScreen() {
        return AppHost.shown(MainActivity.startFragmentTag);
    }

    /** Starts the app from its launcher activity and runs it until the start screen shows. */
    static Fragment launchToStartScreen() throws Exception {
        AppHost.launch();
        AppHost.runUntil(() -> startScreen() != null);
        return startScreen();
    }

    static List<String> tileTexts(Fragment start) {
        GridView grid = start.getView().findViewById(R.id.gridview);
        ListAdapter adapter = grid.getAdapter();
        List<String> texts = new ArrayList<>();
        // Each tile view is built from the adapter with no view to reuse, so a tile's texts count
        // even if the grid has not laid it out.
        for (int i = 0; i < adapter.getCount(); i++) texts.addAll(AppHost.texts(adapter.getView(i, null, grid)));
        return texts;
    }

    static void setNetwork(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info is how offline is simulated; connected uses a connected Wi-Fi
        // info.
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void firstStartDownloadsTranslationsThenContentsAndShowsATilePerCategory() throws Exception {
        Fragment start = launchToStartScreen();
        Context context = start.getActivity();
        // On a first start, translations are fetched before contents, and the images are saved
        // under their numbered file names.
        assertEquals(Arrays.asList("GetAppTranslations", "GetAppContentsNewer"), contentRequests());
        assertEquals("Accommodaties", DataRepository.getSectionTitle(context, Section.Destinations));
        assertEquals("Start", DataRepository.getTranslation(context, "category_start"));
        assertTrue(context.getFileStreamPath("start_image_174").exists());
        assertTrue(context.getFileStreamPath("header_logo_172").exists());
        assertTrue(tileTexts(start).containsAll(Arrays.asList("Welkom", "Accommodaties", "Faciliteiten", "Activiteiten",
                "Evenementen", "Prikbord", "Video's", "Berichten", "Storing melden", "Animatie", "Camera", "Fotoboek")));
    }

    @Test
    public void laterStartWithTheSameTranslationsFetchesContentsOnly() throws Exception {
        launchToStartScreen();
        server.requests.clear();
        // On a second launch with the translations unchanged, only newer contents are requested.
        launchToStartScreen();
        assertEquals(Arrays.asList("GetAppContentsNewer"), contentRequests());
    }

    @Test
    public void startWithoutNetworkClosesWithoutContentsAndOpensFromStoredContents() throws Exception {
        setNetwork(false);
        // Without a network and without stored contents, the welcome activity finishes and shows
        // an alert instead of opening.
        WelcomeActivity welcome = (WelcomeActivity) AppHost.launch();
        assertTrue(welcome.isFinishing());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No network, no contents", shadowOf(alert).getMessage().toString());

        setNetwork(true);
        launchToStartScreen();
        setNetwork(false);
        server.requests.clear();
        // Clears AppHost's record of activities, so the offline relaunch is looked up from its own
        // activities rather than the earlier launch's.
        AppHost.activities.clear();
        Fragment start = launchToStartScreen();
        // Offline with stored contents, no content request is made and the tiles come from
        // storage.
        assertTrue(contentRequests().isEmpty());
        assertTrue(tileTexts(start).contains("Accommodaties"));
    }

    @Test
    public void startScreenSlideshowHeaderToggleAndBars() throws Exception {
        View root = launchToStartScreen().getView();
        ViewPager pager = root.findViewById(R.id.fragment_start_slideshow);
        // Three slides; the right button moves to item 1, which shows the left button, and the
        // left button returns to item 0.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, root.findViewById(R.id.fragment_start_slideshow_indicator).getVisibility());
        root.findViewById(R.id.right_button).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, root.findViewById(R.id.left_button).getVisibility());
        root.findViewById(R.id.left_button).performClick();
        assertEquals(0, pager.getCurrentItem());

        // The first header click hides the navigation buttons and turns the arrow 180 degrees; the
        // second click shows them again.
        root.findViewById(R.id.header_updown).performClick();
        assertEquals(View.INVISIBLE, root.findViewById(R.id.button_navigation).getVisibility());
        assertEquals(180f, root.findViewById(R.id.updown).getRotationX(), 0f);
        root.findViewById(R.id.header_updown).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.button_navigation).getVisibility());

        assertEquals(View.VISIBLE, root.findViewById(R.id.map_shopbar).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.map_actionbar).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.map_servicebar).getVisibility());
        // Only the first text of each bar is compared, as its label.
        assertEquals(Arrays.asList("Bestellen", "Recreatheek", "Plattegrond"), Arrays.asList(
                AppHost.texts(root.findViewById(R.id.map_shopbar)).get(0),
                AppHost.texts(root.findViewById(R.id.map_actionbar)).get(0),
                AppHost.texts(root.findViewById(R.id.map_servicebar)).get(0)));
    }

    @Test
    public void languageFlagLoadsTheChosenLanguage() throws Exception {
        Fragment start = launchToStartScreen();
        // Tapping the selected flag reveals the other languages, including English.
        start.getView().findViewById(R.id.activity_start_language_selected).performClick();
        View english = start.getView().findViewById(R.id.activity_start_language_en);
        assertEquals(View.VISIBLE, english.getVisibility());
        server.requests.clear();
        english.performClick();
        // Waits until a new start fragment replaces the old one; in a language switch, contents
        // are requested before translations, the reverse of a first start.
        AppHost.runUntil(() -> startScreen() != null && startScreen() != start);
        assertEquals(Arrays.asList("GetAppContentsNewer", "GetAppTranslations"), contentRequests());
        assertNotSame(start, startScreen());
        assertTrue(tileTexts(startScreen()).containsAll(Arrays.asList("Welcome", "Accommodations")));
        assertEquals("Home", DataRepository.getTranslation(startScreen().getActivity(), "category_start"));
    }

    @Test
    public void backOnTheStartScreenClosesTheApp() throws Exception {
        Fragment start = launchToStartScreen();
        MainActivity main = (MainActivity) start.getActivity();
        // A null KeyEvent is passed, so the back handling must act on the key code alone.
        main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertTrue(main.isFinishing());
    }
}

/*
 * Robolectric tests walk through the app's content screens against the park server set up before
 * each test: accommodations, facilities, activities, videos, the welcome page, the full-screen
 * slideshow and the image viewer. Helpers open a start-screen tile by its title, wait for the
 * screen under a fragment tag, press back through MainActivity, find list cells by their text, and
 * decode a web view's loaded HTML. The tests check the texts each screen shows, how the slideshows
 * page, the full-screen slideshow, and the intents and URLs that links open. They also check how
 * settings in shared preferences change list cells, banners and footers, and that state such as
 * the persons filter survives going back.
 */
package com.ixtadex.aicn;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import nl.recreatieapps.Molenwaard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.Arrays;

import parkserver.ParkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {
    ParkServer server;

    @Before
    public void setUp() throws Exception {
        // The server whose content feeds the lists and pages checked below.
        server = AppHost.startServer();
    }

    static MainActivity main() {
        return AppHost.current(MainActivity.class);
    }

    static Fragment shown(String tag) {
        return AppHost.shown(tag);
    }

    /** Runs until the screen under the fragment tag shows; its view. */
    static View await(String tag) throws Exception {
        // shown is read only after the wait, since the view is needed and the fragment may not be
        // there yet.
        AppHost.runUntil(() -> shown(tag) != null);
        return shown(tag).getView();
    }

    /** Taps the start screen's tile with the title; the view of the screen under the tag. */
    static View tile(Fragment start, String title, String tag) throws Exception {
        // Tiles are matched by their visible title, unlike ComplaintsCameraTest's openTile, which
        // matches the link. Only the first match is clicked, and a missing title fails with an
        // AssertionError.
        GridView grid = start.getView().findViewById(R.id.gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            if (AppHost.texts(tile).contains(title)) {
                grid.performItemClick(tile, i, i);
                return await(tag);
            }
        }
        throw new AssertionError("no tile " + title);
    }

    static View openTile(String title, String tag) throws Exception {
        return tile(StartTest.launchToStartScreen(), title, tag);
    }

    static View back(String tag) throws Exception {
        // The back key goes straight to MainActivity.onKeyDown with a null event; the wait then
        // checks which screen back led to.
        main().onKeyDown(KeyEvent.KEYCODE_BACK, null);
        return await(tag);
    }

    /** The cell of the list whose texts hold the text. */
    static View cell(View list, String text) {
        // Only direct children of the list count, so a row that is not among its child views is
        // never found.
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (AppHost.texts(group.getChildAt(i)).contains(text)) return group.getChildAt(i);
        }
        throw new AssertionError("no cell " + text + " in " + AppHost.texts(list));
    }

    static String html(View webView) throws Exception {
        // The HTML from the web view's last loadData call is URL-decoded as UTF-8 before it is
        // compared with plain markup.
        return URLDecoder.decode(shadowOf((WebView) webView).getLastLoadData().data, "utf-8");
    }

    /** Taps the slideshow, checks the full-screen slideshow shows the images and closes it again. */
    static void assertFullScreenSlideshow(View pager, SlideshowType type, int images) throws Exception {
        // A down and an up 50 ms apart at the same point form a tap. The looper is then moved on
        // 500 ms so the tap is handled before the test looks for SlideshowActivity.
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        AppHost.runUntil(() -> AppHost.current(SlideshowActivity.class) != null);
        SlideshowActivity slideshow = AppHost.current(SlideshowActivity.class);
        // SlideshowActivity.type is static and is set when the slideshow starts, so it shows which
        // screen opened it.
        assertEquals(type, SlideshowActivity.type);
        ViewGroup cells = slideshow.findViewById(R.id.activity_slideshow_layout);
        assertEquals(images, cells.getChildCount());
        // The test waits for the last cell's image, so the images that load late have arrived
        // before the slideshow is closed.
        AppHost.runUntil(() -> ((ImageView) cells.getChildAt(images - 1).findViewById(R.id.slideshow_cell_image)).getDrawable() != null);
        slideshow.onBackPressed();
        assertTrue(slideshow.isFinishing());
    }

    @Test
    public void destinationsFilterByPersonsOpenOneWithSlideshowAndLinksAndGoBackToTheFilteredList() throws Exception {
        View list = openTile("Accommodaties", MainActivity.destinationsFragmentTag);
        View cells = list.findViewById(R.id.fragment_destinations_list);
        assertEquals(Arrays.asList("Molenhuisje", "Polderlodge", "Waardvilla"), AppHost.texts(cells));
        Spinner spinner = list.findViewById(R.id.fragment_destinations_personselect_spinner);
        // The persons filter stays hidden until the list header is tapped.
        assertEquals(View.GONE, spinner.getVisibility());
        list.findViewById(R.id.fragment_destinations_list_header_text).performClick();
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals(4, spinner.getCount());
        // Position 2 holds 4, and choosing it leaves only Polderlodge in the list.
        assertEquals("4", spinner.getItemAtPosition(2));
        spinner.setSelection(2);
        // The filter is applied through the main looper, so it is idled before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Polderlodge"), AppHost.texts(cells));

        cell(cells, "Polderlodge").performClick();
        View destination = await(MainActivity.destinationFragmentTag);
        assertEquals(Arrays.asList("‹ Back", "Polderlodge", "Ideaal voor gezinnen", "Indeling", "Plattegrond bekijken",
                "Reserveren", "Naar de boekingssite"), AppHost.texts(destination));
        assertEquals("<p>Voor 4 personen, midden in het groen.</p>", html(destination.findViewById(R.id.fragment_destination_introtext)));
        ViewPager pager = destination.findViewById(R.id.fragment_destination_slideshow);
        assertEquals(2, pager.getAdapter().getCount());
        // The arrows move the pager one page, and each hides itself at its end: right on page 1 of
        // 2, left on page 0.
        destination.findViewById(R.id.right_button).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.INVISIBLE, destination.findViewById(R.id.right_button).getVisibility());
        destination.findViewById(R.id.left_button).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.INVISIBLE, destination.findViewById(R.id.left_button).getVisibility());
        assertFullScreenSlideshow(pager, SlideshowType.Destination, 2);

        View blocks = destination.findViewById(R.id.fragment_destination_blocks);
        cell(blocks, "Naar de boekingssite").findViewById(R.id.destination_block_button).performClick();
        // The booking link leaves the app through an ACTION_VIEW intent, while the floor plan
        // opens inside the app's web screen.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://boeken.molenwaard.example/?acc=102", browser.getDataString());
        cell(blocks, "Plattegrond bekijken").findViewById(R.id.destination_block_button).performClick();
        View web = await(MainActivity.webFragmentTag);
        assertEquals("https://molenwaard.example/accommodaties/102", shadowOf((WebView) web.findViewById(R.id.fragment_web_webview)).getLastLoadedUrl());

        // Back from the web screen returns to the same accommodation. Its header back then returns
        // to the list with the spinner still shown, position 2 still selected and the list still
        // filtered.
        destination = back(MainActivity.destinationFragmentTag);
        assertEquals("Polderlodge", AppHost.texts(destination).get(1));
        destination.findViewById(R.id.header_back).performClick();
        list = await(MainActivity.destinationsFragmentTag);
        spinner = list.findViewById(R.id.fragment_destinations_personselect_spinner);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals(2, spinner.getSelectedItemPosition());
        cells = list.findViewById(R.id.fragment_destinations_list);
        assertEquals(Arrays.asList("Polderlodge"), AppHost.texts(cells));
        // Going back to position 0, the prompt, brings all three accommodations back.
        spinner.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Molenhuisje", "Polderlodge", "Waardvilla"), AppHost.texts(cells));
    }

    @Test
    public void facilitiesOpenSubFacilitiesAndFacilitiesAndBackWalksUp() throws Exception {
        View list = openTile("Faciliteiten", MainActivity.facilitiesFragmentTag);
        View cells = list.findViewById(R.id.fragment_facilities_list);
        assertEquals(Arrays.asList("Receptie", "Zwembad", "Sport en spel", "Wasserette"), AppHost.texts(cells));
        View imageCell = cell(cells, "Zwembad").findViewById(R.id.layout_image);
        View textCell = cell(cells, "Wasserette").findViewById(R.id.layout_image);
        // A cell without an image gets layout height 30, while a cell with an image is taller.
        assertEquals(30, textCell.getLayoutParams().height);
        assertTrue(imageCell.getLayoutParams().height > 30);

        // Tapping the image of a facility that has sub-facilities opens the sub list, not a detail
        // page.
        cell(cells, "Sport en spel").findViewById(R.id.facility_list_cell_image).performClick();
        View subs = await(MainActivity.subFacilitiesFragmentTag);
        View subCells = subs.findViewById(R.id.fragment_subfacilities_list);
        assertEquals(Arrays.asList("Tennisbaan", "Speeltuin"), AppHost.texts(subCells));
        cell(subCells, "Tennisbaan").performClick();
        View sub = await(MainActivity.subFacilityFragmentTag);
        assertEquals(Arrays.asList("‹ Back", "Tennisbaan", "Reserveer bij de receptie", "Huur"), AppHost.texts(sub));
        // Each back walks up one level: sub-facility, sub list, facilities.
        back(MainActivity.subFacilitiesFragmentTag);
        cells = back(MainActivity.facilitiesFragmentTag).findViewById(R.id.fragment_facilities_list);

        cell(cells, "Zwembad").findViewById(R.id.facility_button).performClick();
        View facility = await(MainActivity.facilityFragmentTag);
        assertEquals(Arrays.asList("‹ Back", "Zwembad: 10:00 - 20:00", "Zwembad", "Verwarmd binnenbad", "Zwemtijden", "Meer informatie"),
                AppHost.texts(facility));
        assertEquals("<p>Met peuterbad en glijbaan.</p>", html(facility.findViewById(R.id.fragment_facility_introtext)));
        ViewPager pager = facility.findViewById(R.id.fragment_facility_slideshow);
        facility.findViewById(R.id.right_button).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.INVISIBLE, facility.findViewById(R.id.right_button).getVisibility());
        assertFullScreenSlideshow(pager, SlideshowType.Facility, 2);
        facility.findViewById(R.id.facility_block_button).performClick();
        View web = await(MainActivity.webFragmentTag);
        assertEquals("https://molenwaard.example/zwembad", shadowOf((WebView) web.findViewById(R.id.fragment_web_webview)).getLastLoadedUrl());
        facility = back(MainActivity.facilityFragmentTag);
        // Index 2, because the back label and the opening-time line come before the title.
        assertEquals("Zwembad", AppHost.texts(facility).get(2));

        facility.findViewById(R.id.header_back).performClick();
        cells = await(MainActivity.facilitiesFragmentTag).findViewById(R.id.fragment_facilities_list);
        cell(cells, "Wasserette").findViewById(R.id.facility_button).performClick();
        // This facility has no slideshow or block, so only its title and one line of text show.
        assertEquals(Arrays.asList("‹ Back", "Wasserette", "Munten bij de receptie"), AppHost.texts(await(MainActivity.facilityFragmentTag)));
        back(MainActivity.facilitiesFragmentTag);
        // Back from the top facilities list returns to the start screen.
        main().onKeyDown(KeyEvent.KEYCODE_BACK, null);
        AppHost.runUntil(() -> StartTest.startScreen() != null);
    }

    @Test
    public void aBlockLinkThatNoAppOpensLeavesTheFacilityShown() throws Exception {
        View cells = openTile("Faciliteiten", MainActivity.facilitiesFragmentTag).findViewById(R.id.fragment_facilities_list);
        cell(cells, "Receptie").findViewById(R.id.facility_button).performClick();
        View facility = await(MainActivity.facilityFragmentTag);
        // With checkActivities on, Robolectric will not start an activity that nothing resolves,
        // so the block's link cannot open; the facility screen must stay shown.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        facility.findViewById(R.id.facility_block_button).performClick();
        assertNotNull(shown(MainActivity.facilityFragmentTag));
    }

    @Test
    public void facilitiesShowIconCellsWhenTheListTypeIsFive() throws Exception {
        Fragment start = StartTest.launchToStartScreen();
        // The preference is written after the start screen is up and before the tile is tapped, so
        // the facilities list is built with type 5 and its icon cells.
        main().getSharedPreferences("aicn_gastgemakapp_layout_2_global", 0).edit().putInt("facilities_list_type", 5).commit();
        View cells = tile(start, "Faciliteiten", MainActivity.facilitiesFragmentTag).findViewById(R.id.fragment_facilities_list);
        assertEquals(Arrays.asList("Receptie", "Zwembad", "Sport en spel", "Wasserette"), AppHost.texts(cells));
        ImageView icon = cell(cells, "Receptie").findViewById(R.id.facilties_list_icon_cell_image);
        AppHost.runUntil(() -> icon.getDrawable() != null);
        // In the icon layout the whole cell opens the sub-facilities, not a button inside it.
        cell(cells, "Sport en spel").performClick();
        assertEquals(Arrays.asList("Tennisbaan", "Speeltuin"),
                AppHost.texts(await(MainActivity.subFacilitiesFragmentTag).findViewById(R.id.fragment_subfacilities_list)));
    }

    @Test
    public void activitiesOpenSubActivitiesAndActivitiesAndBackWalksUp() throws Exception {
        View list = openTile("Activiteiten", MainActivity.activitiesFragmentTag);
        View cells = list.findViewById(R.id.fragment_activities_list);
        assertEquals(Arrays.asList("Fietsroute", "Kanoën", "Kinderclub"), AppHost.texts(cells));

        cell(cells, "Kinderclub").findViewById(R.id.activity_button).performClick();
        View subs = await(MainActivity.subActivitiesFragmentTag);
        // The sub list's header shows the parent activity's name.
        assertEquals("Kinderclub", ((TextView) subs.findViewById(R.id.fragment_activities_list_header_text)).getText().toString());
        View subCells = subs.findViewById(R.id.fragment_activities_list);
        // A sub-activity cell shows its title and age range as one text, joined by a newline.
        assertEquals(Arrays.asList("Knutselen\nVoor 4 tot 8 jaar", "Speurtocht\nVoor 8 tot 12 jaar"), AppHost.texts(subCells));
        // findViewById on the list returns the first cell's image, which opens Knutselen.
        subCells.findViewById(R.id.activity_list_cell_image).performClick();
        View activity = await(MainActivity.activityFragmentTag);
        assertEquals(Arrays.asList("‹ Back", "Knutselen", "Voor 4 tot 8 jaar"), AppHost.texts(activity));
        assertEquals("<p>Aanmelden bij de receptie.</p>", html(activity.findViewById(R.id.fragment_activity_bodytext)));
        back(MainActivity.subActivitiesFragmentTag);
        cells = back(MainActivity.activitiesFragmentTag).findViewById(R.id.fragment_activities_list);

        cell(cells, "Fietsroute").findViewById(R.id.activity_button).performClick();
        activity = await(MainActivity.activityFragmentTag);
        assertEquals(Arrays.asList("‹ Back", "Fietsroute", "Fietsroute", "Langs de molens"), AppHost.texts(activity));
        assertEquals("<p>Langs de molens</p>", html(activity.findViewById(R.id.fragment_activity_introtext)));
        ViewPager pager = activity.findViewById(R.id.fragment_activity_slideshow);
        activity.findViewById(R.id.right_button).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertFullScreenSlideshow(pager, SlideshowType.Activity, 2);
        activity.findViewById(R.id.header_back).performClick();
        assertEquals(Arrays.asList("Fietsroute", "Kanoën", "Kinderclub"),
                AppHost.texts(await(MainActivity.activitiesFragmentTag).findViewById(R.id.fragment_activities_list)));
        main().onKeyDown(KeyEvent.KEYCODE_BACK, null);
        AppHost.runUntil(() -> StartTest.startScreen() != null);
    }

    @Test
    public void videoPlaysItsLinkInTheWebView() throws Exception {
        View list = openTile("Video's", MainActivity.videosFragmentTag);
        View cells = list.findViewById(R.id.fragment_videos_list);
        assertEquals(Arrays.asList("Het park van boven", "Een dag op Molenwaard"), AppHost.texts(cells));
        cell(cells, "Een dag op Molenwaard").findViewById(R.id.video_button).performClick();
        View video = await(MainActivity.videoFragmentTag);
        WebView player = video.findViewById(R.id.fragment_video_webview);
        // The video's link is loaded as the web view's URL, with JavaScript on for the player.
        assertEquals("https://www.youtube.com/embed/def456", shadowOf(player).getLastLoadedUrl());
        assertTrue(player.getSettings().getJavaScriptEnabled());
        video.findViewById(R.id.header_back).performClick();
        assertEquals(Arrays.asList("Het park van boven", "Een dag op Molenwaard"),
                AppHost.texts(await(MainActivity.videosFragmentTag).findViewById(R.id.fragment_videos_list)));
    }

    @Test
    public void welcomePageShowsSlideshowAndTextAndOpensTheFullScreenSlideshow() throws Exception {
        View welcome = openTile("Welkom", MainActivity.welcomeFragmentTag);
        assertEquals("Welkom", ((TextView) welcome.findViewById(R.id.fragment_welcome_list_header_text)).getText().toString());
        assertEquals("<p>Welkom op Vakantiepark Molenwaard! Wij wensen u een heerlijk verblijf.</p>",
                html(welcome.findViewById(R.id.fragment_welcome_text)));
        ViewPager pager = welcome.findViewById(R.id.fragment_welcome_slideshow);
        assertEquals(3, pager.getAdapter().getCount());
        // Two taps reach the last of three pages, which hides the right arrow.
        welcome.findViewById(R.id.right_button).performClick();
        welcome.findViewById(R.id.right_button).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.INVISIBLE, welcome.findViewById(R.id.right_button).getVisibility());
        welcome.findViewById(R.id.left_button).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertFullScreenSlideshow(pager, SlideshowType.Welcome, 3);
        // After the full-screen slideshow closes, the same welcome view is still the one shown, so
        // it was not rebuilt.
        assertEquals(welcome, shown(MainActivity.welcomeFragmentTag).getView());
        welcome.findViewById(R.id.header_back).performClick();
        AppHost.runUntil(() -> StartTest.startScreen() != null);
    }

    /** A touch of one finger per x, all at y 200: the first pointer of an action, or the second for a pointer action. */
    static MotionEvent touch(int action, float... xs) {
        // Pointer i gets id i and the given x, with y fixed, so between events only the x values
        // change; the pointer count is the number of xs.
        MotionEvent.PointerProperties[] pointers = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            pointers[i] = new MotionEvent.PointerProperties();
            pointers[i].id = i;
            pointers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 200;
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, xs.length, pointers, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    static float[] matrixOf(ImageView image) {
        // The 3 by 3 image matrix as nine values; callers read the scale at MSCALE_X and the
        // horizontal offset at MTRANS_X.
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values;
    }

    @Test
    public void aPinchedFullScreenImageFollowsTheDraggingFinger() throws Exception {
        StartTest.launchToStartScreen();
        // Opens the welcome slideshow at image 0 directly, without tapping a pager.
        MainActivity.startSlideshow(main(), SlideshowType.Welcome, 0);
        AppHost.runUntil(() -> AppHost.current(SlideshowActivity.class) != null);
        ImageView image = AppHost.current(SlideshowActivity.class).findViewById(R.id.slideshow_cell_image);
        // A laid-out width is awaited as well as the drawable, because the scale read next depends
        // on the view's size.
        AppHost.runUntil(() -> image.getDrawable() != null && image.getWidth() > 0);
        float fitted = matrixOf(image)[Matrix.MSCALE_X];
        // Shifting 1 into the pointer-index bits marks the second finger as the one going down or
        // up.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // The fingers start 200 apart (60 and 260), move to 300 apart, then to 600 apart. After
        // both lift, the scale must be twice the fitted scale.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 60));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | second, 60, 260));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 310));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, -140, 460));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | second, -140, 460));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, -140));
        assertEquals(2 * fitted, matrixOf(image)[Matrix.MSCALE_X], 0.01f);

        float zoomedX = matrixOf(image)[Matrix.MTRANS_X];
        // A one-finger drag from 160 to 140 after zooming must move the image 20 pixels left as
        // well.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 160));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 140));
        assertEquals(zoomedX - 20, matrixOf(image)[Matrix.MTRANS_X], 0.01f);
    }

    @Test
    public void imageViewerShowsTheImageOrTheEmptyPlaceholder() throws Exception {
        StartTest.launchToStartScreen();
        // A real asset path shows its image, while NoImage shows R.drawable.empty instead.
        MainActivity.startImageViewer(main(), "images/131/fac201_a.png");
        AppHost.runUntil(() -> AppHost.current(ImageActivity.class) != null);
        ImageActivity viewer = AppHost.current(ImageActivity.class);
        AppHost.runUntil(() -> ((ImageView) viewer.findViewById(R.id.theimageview)).getDrawable() != null);
        viewer.onBackPressed();

        MainActivity.startImageViewer(main(), "NoImage");
        AppHost.runUntil(() -> AppHost.current(ImageActivity.class) != null);
        ImageView empty = AppHost.current(ImageActivity.class).findViewById(R.id.theimageview);
        assertEquals(R.drawable.empty, shadowOf(empty.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void bannersAndBackgroundsFollowTheSettings() throws Exception {
        Fragment start = StartTest.launchToStartScreen();
        View activities = tile(start, "Activiteiten", MainActivity.activitiesFragmentTag);
        // The activities list background is a plain colour, read from the drawable's colour.
        assertEquals(0xFFE67E22, ((ColorDrawable) activities.findViewById(R.id.fragment_background_image).getBackground()).getColor());
        cell(activities.findViewById(R.id.fragment_activities_list), "Kanoën").findViewById(R.id.activity_button).performClick();
        View activity = await(MainActivity.activityFragmentTag);
        // The Kanoën screen loads a background image and shows its footer with a banner text that
        // is animating.
        AppHost.runUntil(() -> ((ImageView) activity.findViewById(R.id.fragment_background_image)).getDrawable() != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.footer_layout).getVisibility());
        TextView banner = activity.findViewById(R.id.activity_main_banner_text);
        assertEquals("Kanoën", banner.getText().toString());
        assertNotNull(banner.getAnimation());
        back(MainActivity.activitiesFragmentTag);
        back(MainActivity.startFragmentTag);

        View facilities = tile(StartTest.startScreen(), "Faciliteiten", MainActivity.facilitiesFragmentTag);
        cell(facilities.findViewById(R.id.fragment_facilities_list), "Wasserette").findViewById(R.id.facility_button).performClick();
        // Wasserette's screen shows no footer even with banners on.
        assertEquals(View.GONE, await(MainActivity.facilityFragmentTag).findViewById(R.id.footer_layout).getVisibility());
        back(MainActivity.facilitiesFragmentTag);

        // With banners turned off, Zwembad's screen also hides its footer; the facilities screen
        // already on display is used to open it.
        main().getSharedPreferences("aicn_gastgemakapp_layout_2_global", 0).edit().putBoolean("enable_banners", false).commit();
        facilities = shown(MainActivity.facilitiesFragmentTag).getView();
        cell(facilities.findViewById(R.id.fragment_facilities_list), "Zwembad").findViewById(R.id.facility_button).performClick();
        assertEquals(View.GONE, await(MainActivity.facilityFragmentTag).findViewById(R.id.footer_layout).getVisibility());
    }
}

/*
 * Opens the app's content pages from the start screen and checks what each shows and where its
 * links go, under Robolectric with native graphics. Covered are the bulletin board, the variable
 * page, web pages, the animation page with its SSL prompt and language switch, the photo page with
 * its file chooser, the park map activity, and the social buttons. Helpers find fragments by tag
 * in MainActivity's fragment manager and wait with AppHost.runUntil until they have a view. They
 * tap grid tiles by their NewsItem link and read loaded URLs, started intents and go-back counts
 * from Robolectric shadows. Several tests walk back to the start screen through the header back
 * button.
 */
package com.ixtadex.aicn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewFactory;
import android.webkit.WebViewFactoryProvider;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixtadex.aicn.a.NewsItem;
import com.ixtadex.aicn.network.ApiClient;
import com.ixtadex.aicn.ui.EditooFragment;
import com.ixtadex.aicn.ui.VariablePageFragment;
import com.ixtadex.aicn.ui.WebContentFragment;
import com.ixtadex.aicn.ui.WebFragment;

import nl.recreatieapps.Molenwaard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import parkserver.ParkServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PagesTest {
    /**
     * Kept so tests can read the request names the server received, as planRequests does.
     */
    ParkServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    static MainActivity main() {
        return AppHost.current(MainActivity.class);
    }

    /** The fragment shown under the tag once its view is made, as a user would see it after the tap. */
    static <T extends Fragment> T shown(String tag, Class<T> type) throws Exception {
        // Several pages share webFragmentTag, so waiting for the given type, and not just any
        // fragment under the tag, skips the previous page that may still be registered there.
        AppHost.runUntil(() -> type.isInstance(main().getSupportFragmentManager().findFragmentByTag(tag))
                && main().getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return type.cast(main().getSupportFragmentManager().findFragmentByTag(tag));
    }

    /** Taps the start screen's tile with the link. */
    static void tapTile(Fragment start, String link) {
        GridView grid = start.getView().findViewById(R.id.gridview);
        ListAdapter adapter = grid.getAdapter();
        // Finds the tile by its NewsItem link rather than its position, so a change in tile order
        // does not break the tests; the adapter position also serves as the item id.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((NewsItem) adapter.getItem(i)).getLink().equals(link)) {
                grid.performItemClick(adapter.getView(i, null, grid), i, i);
                return;
            }
        }
        // Fails the test with the missing link in its message when no tile has it.
        throw new AssertionError("no tile " + link);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static WebView webView(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    static String loadedUrl(WebView view) {
        return shadowOf(view).getLastLoadedUrl();
    }

    /** The next activity the app asked the system for (an outside app: no component of ours). */
    static Intent nextStarted() {
        // Robolectric takes the intent off its recorded queue, so each call returns the next
        // started activity, or null once none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps the page's header back, which leaves it for the start screen. */
    static Fragment backToStartScreen(Fragment from) throws Exception {
        from.getView().findViewById(R.id.header_back).performClick();
        // The start screen comes back asynchronously, so the test waits for it before returning
        // it.
        AppHost.runUntil(() -> StartTest.startScreen() != null);
        return StartTest.startScreen();
    }

    @Test
    public void bulletinBoardShowsMessagesAnImageOpensFullScreenAndBodyLinksOpenAsLinks() throws Exception {
        tapTile(StartTest.launchToStartScreen(), "activity_start_button_bulletinboard");
        View board = shown(MainActivity.bulletinBoardFragmentTag, Fragment.class).getView();
        assertEquals("Prikbord", text(board, R.id.fragment_bulletinboard_list_header_text));
        LinearLayout list = board.findViewById(R.id.fragment_bulletinboard_messages_list);
        assertEquals(3, list.getChildCount());
        assertEquals(Arrays.asList("Zwembad weer open", "Broodjesservice", "Afvalscheiding"), Arrays.asList(
                text(list.getChildAt(0), R.id.bulletinboard_message_title), text(list.getChildAt(1), R.id.bulletinboard_message_title),
                text(list.getChildAt(2), R.id.bulletinboard_message_title)));
        WebView body = list.getChildAt(1).findViewById(R.id.bulletinboard_message_body);
        // The loaded body is URL-encoded, so it is decoded before the HTML is checked.
        String html = URLDecoder.decode(shadowOf(body).getLastLoadData().data, "UTF-8");
        assertTrue(html, html.startsWith("<p>Bestel vóór 20:00 uur, morgen vers brood aan de deur"));
        // A message without an image has its image view gone, not just invisible.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.bulletinboard_message_image).getVisibility());

        ImageView image = list.getChildAt(0).findViewById(R.id.bulletinboard_message_image);
        assertEquals(View.VISIBLE, image.getVisibility());
        image.performClick();
        // Waits until the image activity is current and has a drawable, which means the full-size
        // image finished loading.
        AppHost.runUntil(() -> AppHost.current(ImageActivity.class) != null
                && ((ImageView) AppHost.current(ImageActivity.class).findViewById(R.id.theimageview)).getDrawable() != null);
        assertEquals("images/128/news1.png", ImageActivity.imageUrl);
        // The shown image is also saved under news1_128 in the app's files.
        assertTrue(main().getFileStreamPath("news1_128").exists());

        // Takes the first href from the message body and feeds it to the body's WebViewClient, as
        // a tap on that link would.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        assertTrue(link.find());
        // The client handles the link itself, returning true, and opens it on the app's web page
        // instead of inside the message.
        assertTrue(shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, link.group(1)));
        WebFragment page = shown(MainActivity.webFragmentTag, WebFragment.class);
        assertEquals("https://molenwaard.example/broodjes", loadedUrl(webView(page, R.id.fragment_web_webview)));
    }

    @Test
    public void variablePageFromTheActionBarShowsItsTextAndItsButtonOpensTheCategoryPage() throws Exception {
        // The action bar text opens a variable page, which shares webFragmentTag with the web page
        // it leads to.
        StartTest.launchToStartScreen().getView().findViewById(R.id.map_actionbar_txt).performClick();
        View page = shown(MainActivity.webFragmentTag, VariablePageFragment.class).getView();
        assertEquals("Recreatheek", text(page, R.id.fragment_variablepage_list_header_text));
        assertTrue(text(page, R.id.fragment_variablepage_list_text).startsWith("In de Recreatheek leen je spellen"));
        Button button = page.findViewById(R.id.fragment_variablepage_button);
        assertEquals("Naar de Recreatheek", button.getText().toString());

        button.performClick();
        WebFragment web = shown(MainActivity.webFragmentTag, WebFragment.class);
        assertEquals("https://molenwaard.example/recreatheek", loadedUrl(webView(web, R.id.fragment_web_webview)));
        // Ends back on the start screen, which also shows that the header back leaves the web page
        // when it has no history.
        backToStartScreen(web);
    }

    @Test
    public void webPageOpensPdfsThroughTheViewerIntentLinksOutsideAndBackWalksItsHistoryFirst() throws Exception {
        StartTest.launchToStartScreen().getView().findViewById(R.id.map_actionbar_txt).performClick();
        shown(MainActivity.webFragmentTag, VariablePageFragment.class).getView().findViewById(R.id.fragment_variablepage_button).performClick();
        WebFragment web = shown(MainActivity.webFragmentTag, WebFragment.class);
        WebView view = webView(web, R.id.fragment_web_webview);

        // The shadow WebView keeps no history of its own, so each load is pushed by hand; back
        // then finds pages to go back to.
        shadowOf(view).pushEntryToHistory(loadedUrl(view));
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://molenwaard.example/huisregels.pdf");
        // PDF links are not opened directly but loaded through the document viewer URL with the
        // PDF as its url parameter.
        assertEquals("https://docs.google.com/viewerng/viewer?url=https://molenwaard.example/huisregels.pdf", loadedUrl(view));
        shadowOf(view).pushEntryToHistory(loadedUrl(view));

        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "intent://molenwaard.example/route");
        Intent outside = nextStarted();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(Uri.parse("https://molenwaard.example/route"), outside.getData());

        web.getView().findViewById(R.id.header_back).performClick();
        // With history present, the header back goes back one step inside the WebView and keeps
        // the page open.
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertTrue(web.isAdded());
        backToStartScreen(web);
    }

    @Test
    public void animatieOpensTheIframePageOfTheLanguageAndAnSslErrorAsksToProceed() throws Exception {
        tapTile(StartTest.launchToStartScreen(), "activity_start_button_animatie");
        WebContentFragment page = shown(MainActivity.recreatheekFragmentTag, WebContentFragment.class);
        WebView view = webView(page, R.id.fragment_web_recreatheek);
        assertEquals("https://molenwaard.example/animatie/nl", loadedUrl(view));

        List<String> answers = new ArrayList<>();
        // Records which of the handler's methods the dialog calls.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override public void proceed() { answers.add("proceed"); }
            @Override public void cancel() { answers.add("cancel"); }
        };
        SslError error = new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, "https://molenwaard.example/animatie/nl");
        shadowOf(view).getWebViewClient().onReceivedSslError(view, handler, error);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The certificate authority is not trusted.", shadowOf(dialog).getMessage().toString());
        // The negative button closes the dialog, and idling the looper lets the dismissal go
        // through before isShowing is checked.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        shadowOf(view).getWebViewClient().onReceivedSslError(view, handler, error);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // A second SSL error shows a new dialog, not the one already closed.
        assertTrue(again != dialog && again.isShowing());
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.isShowing());
        assertEquals(Arrays.asList("cancel"), answers);

        Fragment start = backToStartScreen(page);
        start.getView().findViewById(R.id.activity_start_language_selected).performClick();
        // Picking English recreates the start screen, so the test waits for a start fragment other
        // than the old one.
        start.getView().findViewById(R.id.activity_start_language_en).performClick();
        AppHost.runUntil(() -> StartTest.startScreen() != null && StartTest.startScreen() != start);
        tapTile(StartTest.startScreen(), "activity_start_button_animatie");
        page = shown(MainActivity.recreatheekFragmentTag, WebContentFragment.class);
        // The animation page's URL ends in the chosen language code.
        assertEquals("https://molenwaard.example/animatie/en", loadedUrl(webView(page, R.id.fragment_web_recreatheek)));

        // In English the bulletin board's category link holds a '#': its tile opens that web page, titled by the part before it.
        tapTile(backToStartScreen(page), "activity_start_button_bulletinboard");
        page = shown(MainActivity.recreatheekFragmentTag, WebContentFragment.class);
        assertEquals("https://molenwaard.example/en/news", loadedUrl(webView(page, R.id.fragment_web_recreatheek)));
        assertEquals("News", text(page.getView(), R.id.fragment_recreatheek_list_header_text));
    }

    /** Stands in for the system WebView (not under Robolectric) where the file chooser's result is read: the picked item. */
    static WebViewFactoryProvider systemWebView() {
        // FileChooserParams.parseResult reads the chooser result through WebViewFactory's provider
        // and its Statics. This proxy answers parseFileChooserResult with the result intent's data
        // URI for RESULT_OK, and null for any other result code or method.
        ClassLoader loader = WebViewFactoryProvider.class.getClassLoader();
        Object statics = Proxy.newProxyInstance(loader, new Class<?>[]{WebViewFactoryProvider.Statics.class}, (proxy, method, args) ->
                method.getName().equals("parseFileChooserResult") && (int) args[0] == Activity.RESULT_OK ? new Uri[]{((Intent) args[1]).getData()} : null);
        // The provider proxy returns the Statics proxy from getStatics and null from every other
        // method.
        return (WebViewFactoryProvider) Proxy.newProxyInstance(loader, new Class<?>[]{WebViewFactoryProvider.class},
                (proxy, method, args) -> method.getName().equals("getStatics") ? statics : null);
    }

    @Test
    public void photoPageShowsTheParksAlbumUploadsAPickedFileAndBackWalksItsHistoryFirst() throws Exception {
        tapTile(StartTest.launchToStartScreen(), "activity_start_button_editoo");
        EditooFragment page = shown(MainActivity.webFragmentTag, EditooFragment.class);
        WebView view = webView(page, R.id.fragment_web_editoo);
        // The photo page URL ends in the app's ApiClient.appId.
        assertEquals("https://foto.editoo.nl/" + ApiClient.appId, loadedUrl(view));

        List<Uri[]> uploads = new ArrayList<>();
        // The chooser callback collects each Uri array it is given, so the test can count the
        // uploads.
        assertTrue(shadowOf(view).getWebChromeClient().onShowFileChooser(view, uploads::add, null));
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Opening the chooser starts a pick on external images.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The provider is set only while the result is delivered and reset in finally, so later
        // code never meets it.
        ReflectionHelpers.setStaticField(WebViewFactory.class, "sProviderInstance", systemWebView());
        try {
            // Delivers the picked photo as the result of the pick intent, which the app passes on
            // to the chooser callback.
            shadowOf(main()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        } finally {
            ReflectionHelpers.setStaticField(WebViewFactory.class, "sProviderInstance", null);
        }
        assertEquals(1, uploads.size());
        assertArrayEquals(new Uri[]{photo}, uploads.get(0));

        shadowOf(view).pushEntryToHistory(loadedUrl(view));
        // A link on the photo site's own host is loaded in the same WebView instead of being
        // opened elsewhere.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://foto.editoo.nl/album/2");
        assertEquals("https://foto.editoo.nl/album/2", loadedUrl(view));
        shadowOf(view).pushEntryToHistory(loadedUrl(view));
        page.getView().findViewById(R.id.header_back).performClick();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        backToStartScreen(page);
    }

    static int shownPlanWidth(PlanActivity plan) {
        ImageView image = plan.findViewById(R.id.plan_image);
        // Gives 0 until a bitmap is shown, so callers can wait on it; otherwise the bitmap's width
        // tells the plans apart: 64 for the park's default plan and 40 for the plan with pitch
        // 120.
        return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() : 0;
    }

    @Test
    public void parkMapShowsTheDefaultPlanThePlanOfATypedPitchKeepsItWhenTurnedAndClosesWithTheHeaderBack() throws Exception {
        StartTest.launchToStartScreen().getView().findViewById(R.id.map_servicebar_txt).performClick();
        AppHost.runUntil(() -> AppHost.current(PlanActivity.class) != null && shownPlanWidth(AppHost.current(PlanActivity.class)) > 0);
        PlanActivity plan = AppHost.current(PlanActivity.class);
        assertEquals(64, shownPlanWidth(plan));
        // The loaded plan is cached in the app's files under a name that combines the plan and a
        // number.
        assertTrue(plan.getFileStreamPath("plan_park_181").exists());
        assertEquals("Zoek uw plaatsnummer", text(plan.getWindow().getDecorView(), R.id.plan_label));
        EditText pitch = plan.findViewById(R.id.plan_editlocation);
        assertEquals("Plaatsnummer", pitch.getHint().toString());

        pitch.setText("120");
        // Sending the done action looks the typed pitch up; the plan shown changes once the answer
        // arrives.
        pitch.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppHost.runUntil(() -> shownPlanWidth(plan) == 40);
        assertTrue(plan.getFileStreamPath("plan_south_183").exists());
        // One GetPlanURL request fetched the default plan and a second fetched the pitch's plan.
        assertEquals(Arrays.asList("GetPlanURL", "GetPlanURL"), planRequests());

        Configuration turned = new Configuration(plan.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        AppHost.controllers.get(plan).configurationChange(turned);
        // Turning the screen keeps the same activity instance rather than creating a new one.
        assertSame(plan, AppHost.current(PlanActivity.class));
        // The pitch's plan, 40 pixels wide, is still shown after the turn.
        AppHost.runUntil(() -> shownPlanWidth(plan) == 40);
        plan.findViewById(R.id.header_back).performClick();
        assertTrue(plan.isFinishing());
    }

    List<String> planRequests() {
        List<String> methods = new ArrayList<>(server.requests);
        // retainAll keeps every matching entry in order, so repeated requests each count.
        methods.retainAll(Arrays.asList("GetPlanURL"));
        return methods;
    }

    @Test
    public void parkMapRefusesAnUnknownPitchWithTheServersText() throws Exception {
        // The service bar's button opens the map just as its text does.
        StartTest.launchToStartScreen().getView().findViewById(R.id.map_servicebar_btn).performClick();
        AppHost.runUntil(() -> AppHost.current(PlanActivity.class) != null && shownPlanWidth(AppHost.current(PlanActivity.class)) > 0);
        PlanActivity plan = AppHost.current(PlanActivity.class);
        EditText pitch = plan.findViewById(R.id.plan_editlocation);
        pitch.setText("999");
        pitch.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppHost.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Plaatsnummer niet gevonden", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // After the refusal, the default plan stays shown.
        assertEquals(64, shownPlanWidth(plan));
    }

    @Test
    public void socialButtonsOpenHttpsLinksInTheAppOthersInTheBrowserAndAnEmptyLinkHidesItsButton() throws Exception {
        Fragment start = StartTest.launchToStartScreen();
        View frame = main().findViewById(R.id.activity_main_content_frame);
        // The drawer is the second child of the content frame's parent; its social buttons are
        // checked directly.
        View drawer = ((ViewGroup) frame.getParent()).getChildAt(1);
        assertEquals(View.VISIBLE, drawer.getVisibility());
        // The button with an empty link is hidden but still takes its place.
        assertEquals(View.INVISIBLE, drawer.findViewById(R.id.drawer_social_twbtn).getVisibility());
        drawer.findViewById(R.id.drawer_social_igbtn).performClick();
        // The http link is handed to the system as an outside intent.
        assertEquals(Uri.parse("http://instagram.com/parkmolenwaard"), nextStarted().getData());
        drawer.findViewById(R.id.drawer_social_fbbtn).performClick();
        WebFragment web = shown(MainActivity.webFragmentTag, WebFragment.class);
        // The https link opens in the app's own web page instead.
        assertEquals("https://www.facebook.com/parkmolenwaard", loadedUrl(webView(web, R.id.fragment_web_webview)));

        start = backToStartScreen(web);
        GridView grid = start.getView().findViewById(R.id.gridview);
        // The start grid's last cell holds the same social buttons, which behave the same as the
        // drawer's.
        View cell = grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.drawer_social).getVisibility());
        assertEquals(View.INVISIBLE, cell.findViewById(R.id.drawer_social_twbtn).getVisibility());
        cell.findViewById(R.id.drawer_social_igbtn).performClick();
        assertEquals(Uri.parse("http://instagram.com/parkmolenwaard"), nextStarted().getData());
        cell.findViewById(R.id.drawer_social_fbbtn).performClick();
        web = shown(MainActivity.webFragmentTag, WebFragment.class);
        assertEquals("https://www.facebook.com/parkmolenwaard", loadedUrl(webView(web, R.id.fragment_web_webview)));
    }
}

/*
 * Robolectric tests drive the complaint form and the camera screen, each opened from a
 * start-screen tile, against the park server set up before each test. The form helpers pick a
 * category in the spinner, choose an icon in the popup grid it opens, and fill the text inputs.
 * The tests then check the toast, any alert dialog, and the last record the server stored.
 * PhoneCamera stands in for the platform camera, so the camera tests can drive preview, autofocus,
 * zoom and capture, then inspect the saved JPEG and the media-scan broadcast. Most steps wait with
 * AppHost.runUntil, so a screen or popup must have appeared before the next step reads it.
 */
package com.ixtadex.aicn;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.ixtadex.aicn.a.NewsItem;

import nl.recreatieapps.Molenwaard.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import parkserver.ParkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ComplaintsCameraTest {
    /**
     * Set again before every test; the tests read its stored complaints list and its log of
     * request names.
     */
    ParkServer server;

    @Before
    public void setUp() throws Exception {
        // The returned server is the one whose complaints and requests the assertions below
        // inspect.
        server = AppHost.startServer();
    }

    /** Clicks the start screen's tile with the link and returns the screen it opens under the tag. */
    static Fragment openTile(String link, String tag) throws Exception {
        Fragment start = StartTest.launchToStartScreen();
        GridView grid = start.getView().findViewById(R.id.gridview);
        // Every tile whose NewsItem link equals the link is clicked, without stopping at the first
        // match; with no match nothing is clicked.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (link.equals(((NewsItem) grid.getAdapter().getItem(i)).getLink())) {
                // The cell view is built from the adapter and passed with its position as both the
                // position and the id.
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            }
        }
        // A click does not put the screen up at once, so the wait ends only when shown finds the
        // tagged fragment.
        AppHost.runUntil(() -> shown(tag) != null);
        return shown(tag);
    }

    /** The fragment with the tag in the main activity, once its view exists. */
    static Fragment shown(String tag) {
        return AppHost.shown(tag);
    }

    /**
     * Robolectric's record of the last popup window the application showed; callers check it for
     * null before the first popup exists.
     */
    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Picks the category in the spinner and the icon with the label in the grid that opens. */
    static void pickType(View form, int category, String icon) throws Exception {
        Spinner spinner = form.findViewById(R.id.fragment_complaints_about_spinner);
        // The category is a spinner position; in reportAComplaint position 0 is the prompt and 1
        // to 3 are the categories. Selecting one opens the icon popup, so the wait is for a
        // showing popup before chooseIcon reads its grid.
        spinner.setSelection(category);
        AppHost.runUntil(() -> latestPopup() != null && latestPopup().isShowing());
        chooseIcon(icon);
    }

    static void chooseIcon(String label) throws Exception {
        GridView grid = latestPopup().getContentView().findViewById(R.id.report_popup_gridview);
        // Each cell whose texts contain the label is clicked with the adapter's item id; a label
        // that matches no cell clicks nothing and leaves the popup open.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (AppHost.texts(cell).contains(label)) grid.performItemClick(cell, i, grid.getAdapter().getItemId(i));
        }
        // Choosing an icon closes the popup; waiting for that keeps the caller from reading the
        // form before the chosen icon is set on it.
        AppHost.runUntil(() -> !latestPopup().isShowing());
    }

    static void type(View form, int input, String text) {
        ((EditText) form.findViewById(input)).setText(text);
    }

    /**
     * Fills six inputs with valid values, including an e-mail address with an @; the complaint
     * type and the optional age are set separately by each test.
     */
    static void fillForm(View form) {
        type(form, R.id.fragment_complaints_firstname_input, "Anna");
        type(form, R.id.fragment_complaints_lastname_input, "de Vries");
        type(form, R.id.fragment_complaints_email_input, "anna@example.org");
        type(form, R.id.fragment_complaints_location_input, "B12");
        type(form, R.id.fragment_complaints_name_input, "Fam. de Vries");
        type(form, R.id.fragment_complaints_complaint_input, "De vaatwasser lekt.");
    }

    static int iconOf(View form) {
        // Robolectric records the resource a drawable was created from, so the chosen icon can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) form.findViewById(R.id.fragment_complaints_type_imageview)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void reportAComplaint() throws Exception {
        View form = openTile("activity_start_button_complaints", MainActivity.complaintsFragmentTag).getView();
        List<String> texts = AppHost.texts(form);
        assertTrue(texts.containsAll(Arrays.asList("Storing melden", "Meld hier een storing in uw accommodatie.",
                "Voornaam", "Achternaam", "E-mail", "Plaatsnummer", "Naam", "Soort storing", "Maak een keuze", "Omschrijving")));
        // With no extra fields listed by the park, these optional labels must not show;
        // theAgeIsSentWithTheReportWhenTheParkAsksForIt turns one of them on.
        assertFalse(texts.contains("Leeftijd") || texts.contains("Telefoon") || texts.contains("Adres") || texts.contains("Postcode en plaats"));
        Spinner spinner = form.findViewById(R.id.fragment_complaints_about_spinner);
        assertEquals(Arrays.asList("Maak een keuze", "Binnen", "Keuken", "Buiten"), Arrays.asList(spinner.getItemAtPosition(0),
                spinner.getItemAtPosition(1), spinner.getItemAtPosition(2), spinner.getItemAtPosition(3)));

        // Position 2 is the kitchen category; selecting it opens a popup with a title and three
        // icons.
        spinner.setSelection(2);
        AppHost.runUntil(() -> latestPopup() != null && latestPopup().isShowing());
        assertEquals(Arrays.asList("Kies het onderdeel", "Koelkast", "Magnetron", "Vaatwasser"), AppHost.texts(latestPopup().getContentView()));
        GridView types = latestPopup().getContentView().findViewById(R.id.report_popup_gridview);
        // The cell built for position 0 is handed back as convertView for position 2, which checks
        // that a recycled cell is rebound to the new label.
        assertEquals(Arrays.asList("Vaatwasser"), AppHost.texts(types.getAdapter().getView(2, types.getAdapter().getView(0, null, types), types)));
        chooseIcon("Magnetron");
        assertEquals(R.drawable.magnetron, iconOf(form));
        // Tapping the icon reopens the popup, so the type can be changed; the second choice must
        // replace the first.
        form.findViewById(R.id.fragment_complaints_type_imageview).performClick();
        AppHost.runUntil(() -> latestPopup().isShowing());
        chooseIcon("Vaatwasser");
        assertEquals(R.drawable.vaatwasser, iconOf(form));

        fillForm(form);
        form.findViewById(R.id.fragment_complaints_submit).performClick();
        // A sent complaint brings the start screen back, so its arrival marks the end of the send.
        AppHost.runUntil(() -> shown(MainActivity.startFragmentTag) != null);
        assertEquals("Bedankt, uw melding is verstuurd.", ShadowToast.getTextOfLatestToast());
        // The newest record is the one just sent; each form value is checked under the key the
        // server stores it under, and typeid and appid come from the test data.
        JSONObject stored = server.complaints.complaints.get(server.complaints.complaints.size() - 1);
        assertEquals(1039, stored.getInt("typeid"));
        assertEquals(658, stored.getInt("appid"));
        assertEquals("Anna", stored.getString("name"));
        assertEquals("de Vries", stored.getString("subject"));
        assertEquals("anna@example.org", stored.getString("email"));
        assertEquals("B12", stored.getString("message"));
        assertEquals("Fam. de Vries", stored.getString("reference"));
        assertEquals("De vaatwasser lekt.", stored.getString("attachment"));
    }

    @Test
    public void theAgeIsSentWithTheReportWhenTheParkAsksForIt() throws Exception {
        Fragment complaints = openTile("activity_start_button_complaints", MainActivity.complaintsFragmentTag);
        // The row goes into the database the app opens, after the form was first built; detaching
        // and reattaching the fragment then rebuilds its view, so the form reads the new field.
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("aicn.db", 0, null);
        ContentValues field = new ContentValues();
        field.put("fieldid", 3);
        db.insert("showncomplaintfields", null, field);
        db.close();
        // commitNow runs each transaction at once, so getView below already returns the rebuilt
        // form.
        complaints.getParentFragmentManager().beginTransaction().detach(complaints).commitNow();
        complaints.getParentFragmentManager().beginTransaction().attach(complaints).commitNow();
        View form = complaints.getView();
        pickType(form, 1, "Televisie");
        fillForm(form);
        type(form, R.id.fragment_complaints_age_input, "42");
        form.findViewById(R.id.fragment_complaints_submit).performClick();
        AppHost.runUntil(() -> shown(MainActivity.startFragmentTag) != null);
        // Field 3 is the form's age; ComplaintSubmitClick names it phoneInput and sends it under that name.
        assertEquals("42", server.complaints.complaints.get(server.complaints.complaints.size() - 1).getString("phone"));
    }

    @Test
    public void theFormIsCheckedBeforeItIsSent() throws Exception {
        View form = openTile("activity_start_button_complaints", MainActivity.complaintsFragmentTag).getView();
        View submit = form.findViewById(R.id.fragment_complaints_submit);
        fillForm(form);
        // The type check comes first: with every field filled but no type chosen, this toast
        // appears.
        submit.performClick();
        assertEquals("Kies eerst een soort.", ShadowToast.getTextOfLatestToast());

        pickType(form, 1, "Televisie");
        // A lone space counts as an empty field, so the check looks past whitespace.
        type(form, R.id.fragment_complaints_lastname_input, " ");
        submit.performClick();
        assertEquals("Vul alle velden in.", ShadowToast.getTextOfLatestToast());
        type(form, R.id.fragment_complaints_lastname_input, "de Vries");
        type(form, R.id.fragment_complaints_complaint_input, "");
        submit.performClick();
        assertEquals("Vul alle velden in.", ShadowToast.getTextOfLatestToast());
        type(form, R.id.fragment_complaints_complaint_input, "Geen beeld.");
        // An address without an @ passes the empty-field check and is stopped by the e-mail check.
        type(form, R.id.fragment_complaints_email_input, "anna.example.org");
        submit.performClick();
        assertEquals("Ongeldig e-mailadres.", ShadowToast.getTextOfLatestToast());

        type(form, R.id.fragment_complaints_email_input, "anna@example.org");
        // With the network off, the form shows an error dialog and the toast, sends nothing, and
        // stays on screen.
        StartTest.setNetwork(false);
        submit.performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Fout", shadowOf(alert).getTitle().toString());
        assertEquals("No network", shadowOf(alert).getMessage().toString());
        assertEquals("Melding niet verstuurd.", ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests.contains("CreateComplaint"));
        assertNotNull(shown(MainActivity.complaintsFragmentTag));
    }

    @Test
    public void aReportTheServerRefusesShowsItsError() throws Exception {
        View form = openTile("activity_start_button_complaints", MainActivity.complaintsFragmentTag).getView();
        // The app's contents still offer an icon that the park has since dropped.
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("aicn.db", 0, null);
        ContentValues icon = new ContentValues();
        // Icon 1006 is put under category 1 so that pickType finds Alarm in the popup, while the
        // server rejects it.
        icon.put("iconid", 1006);
        icon.put("catid", 1);
        icon.put("type", "alarm");
        icon.put("label", "Alarm");
        db.insert("reporticons", null, icon);
        db.close();
        // The count before sending, so the test can show that a refused report adds no record.
        int stored = server.complaints.complaints.size();

        pickType(form, 1, "Alarm");
        fillForm(form);
        form.findViewById(R.id.fragment_complaints_submit).performClick();
        // The refusal comes with the server's reply, so the test waits for the dialog and does not
        // check at once.
        AppHost.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Mislukt", shadowOf(alert).getTitle().toString());
        // The dialog shows the server's own error text; the request did reach the server, but
        // nothing was stored.
        assertEquals("Unknown report type 1006", shadowOf(alert).getMessage().toString());
        assertEquals("Melding niet verstuurd.", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests.contains("CreateComplaint"));
        assertEquals(stored, server.complaints.complaints.size());
        assertNotNull(shown(MainActivity.complaintsFragmentTag));
    }

    /**
     * The phone's camera: Robolectric's ShadowCamera, with what it leaves out of a device: zoom in its
     * parameters, and a photo (a JPEG of one colour) that stops the preview when it is taken.
     */
    @Implements(Camera.class)
    public static class PhoneCamera extends ShadowCamera {
        /**
         * Every fake photo is this single colour; the saved file's corner pixel is compared with
         * it.
         */
        static final int PHOTO_COLOR = 0xFF3366CC;
        /**
         * The camera most recently opened through this shadow; tests pass it to Shadow.extract to
         * reach its PhoneCamera.
         */
        static Camera opened;
        /**
         * The Camera this shadow belongs to, handed back to the jpeg callback as a device camera
         * would be.
         */
        @RealObject Camera camera;

        @Implementation
        protected static Camera open() {
            return opened = ShadowCamera.open();
        }

        @Implementation
        protected Camera.Parameters getParameters() {
            Camera.Parameters parameters = super.getParameters();
            // Zoom keys are added only when missing. Max zoom 8 is the top of the test's zoom
            // cycle: 2, 4, 6, 8, then 0.
            if (parameters.get("zoom-supported") == null) {
                parameters.set("zoom-supported", "true");
                parameters.set("max-zoom", 8);
                parameters.set("zoom", 0);
            }
            return parameters;
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // The preview stops first, as on a device, so the tests can see whether the app
            // restarts it after the photo.
            stopPreview();
            // A 640 by 480 image in one colour, compressed to JPEG at quality 95 and given
            // straight to the jpeg callback; the shutter and raw callbacks are not called.
            Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            photo.eraseColor(PHOTO_COLOR);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.JPEG, 95, bytes);
            jpeg.onPictureTaken(bytes.toByteArray(), camera);
        }
    }

    static boolean near(int expected, int actual) {
        // Red, green and blue must each differ by less than 16 and alpha is ignored, since JPEG
        // compression shifts colours a little.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 16 && Math.abs(Color.green(expected) - Color.green(actual)) < 16
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 16;
    }

    /** Opens the camera screen, with the storage in the state, once its frame shows; the camera is allowed. */
    static View openCamera(String storage) throws Exception {
        ShadowEnvironment.setExternalStorageState(storage);
        // Both permissions are granted up front, so opening the screen needs no permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View screen = openTile("activity_start_button_camera", MainActivity.cameraFragmentTag).getView();
        // The screen counts as ready once the overlay frame has its drawable.
        AppHost.runUntil(() -> ((ImageView) screen.findViewById(R.id.fragment_camera_overlay)).getDrawable() != null);
        return screen;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = PhoneCamera.class)
    public void takeAPhotoWithTheParkFrame() throws Exception {
        View screen = openCamera(Environment.MEDIA_MOUNTED);
        ImageView frame = screen.findViewById(R.id.fragment_camera_overlay);
        assertTrue(AppHost.texts(screen).contains("Camera"));

        // The shadow of the camera the screen opened, for checking preview, focus and release.
        PhoneCamera camera = Shadow.extract(PhoneCamera.opened);
        SurfaceView preview = screen.findViewById(R.id.fragment_camera_preview);
        SurfaceHolder surface = preview.getHolder();
        // Robolectric's fake surface is never created by itself, so each registered callback is
        // told it exists; the assertions after it show the preview starting on that surface.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) callback.surfaceCreated(surface);
        assertTrue(camera.isPreviewing());
        assertEquals(surface, camera.getPreviewDisplay());
        assertEquals(90, camera.getDisplayOrientation());
        assertTrue(camera.hasRequestedAutoFocus());
        // The focus request is answered before each tap, so the next hasRequestedAutoFocus check
        // concerns a new request from the frame tap and then from the focus button.
        camera.invokeAutoFocusCallback(true, PhoneCamera.opened);
        frame.performClick();
        assertTrue(camera.hasRequestedAutoFocus());
        camera.invokeAutoFocusCallback(true, PhoneCamera.opened);
        screen.findViewById(R.id.fragment_camera_focus).performClick();
        assertTrue(camera.hasRequestedAutoFocus());

        int[] zooms = new int[5];
        // Each tap on zoom is read back from the camera's parameters; the expected run goes up in
        // steps of 2 to max-zoom 8 and then wraps to 0.
        for (int i = 0; i < zooms.length; i++) {
            screen.findViewById(R.id.fragment_camera_zoom).performClick();
            zooms[i] = PhoneCamera.opened.getParameters().getZoom();
        }
        assertEquals("[2, 4, 6, 8, 0]", Arrays.toString(zooms));

        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Molenwaard");
        screen.findViewById(R.id.fragment_camera_capture).performClick();
        // The success toast comes after the photo is written, so the test waits for it before
        // listing the folder.
        AppHost.runUntil(() -> "Succes!".equals(ShadowToast.getTextOfLatestToast()));
        File[] photos = folder.listFiles();
        assertEquals(1, photos.length);
        // The name is IMG_, an eight-digit date, an underscore, a six-digit time and .jpg.
        assertTrue(photos[0].getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        byte[] jpeg = Files.readAllBytes(photos[0].toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The saved image is 320 by 180, not the camera's 640 by 480.
        assertEquals(320, saved.getWidth());
        assertEquals(180, saved.getHeight());
        // The centre (160, 90) must match a fixed colour other than the photo's, while the corner
        // (2, 2) keeps the photo colour, so the frame covers the middle but not that corner.
        assertTrue(near(0xFFC8D43F, saved.getPixel(160, 90)));
        assertTrue(near(PhoneCamera.PHOTO_COLOR, saved.getPixel(2, 2)));
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast asks the media scanner to index exactly the new file.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(photos[0]), scan.getData());
        // After saving, the preview runs again.
        assertTrue(camera.isPreviewing());

        screen.findViewById(R.id.header_back).performClick();
        AppHost.runUntil(() -> shown(MainActivity.startFragmentTag) != null);
        // Leaving the screen through its back button releases the camera.
        assertTrue(camera.isReleased());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = PhoneCamera.class)
    public void aPhotoWithoutStorageIsNotReportedAsSavedAndThePreviewGoesOn() throws Exception {
        // With storage unmounted the photo cannot be written; the test waits for the preview to
        // run again and then checks that there was no success toast and no new broadcast.
        View screen = openCamera(Environment.MEDIA_UNMOUNTED);
        PhoneCamera camera = Shadow.extract(PhoneCamera.opened);
        SurfaceView preview = screen.findViewById(R.id.fragment_camera_preview);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) callback.surfaceCreated(preview.getHolder());
        // The broadcast count before capture, so a scan request for a file that was never written
        // would show up.
        int broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();

        screen.findViewById(R.id.fragment_camera_capture).performClick();
        AppHost.runUntil(camera::isPreviewing);
        assertNotEquals("Succes!", ShadowToast.getTextOfLatestToast());
        assertEquals(broadcasts, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
    }
}

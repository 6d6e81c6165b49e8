/*
 * Robolectric tests for device registration and push messages. Each test starts a fresh ParkServer
 * through AppHost, usually launches the app until the push registration id is stored, and then
 * checks three things: what the server's device service recorded, the static registrationId held
 * in FMService, and the FMService log lines. The helpers read the "aicn_global" preferences, look
 * up the server's record for this install's UUID, fake a network location fix, and drive FMService
 * directly with Firebase intents, as the system would.
 */
package com.ixtadex.aicn;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.ixtadex.aicn.Classes.AppPreferences;
import com.ixtadex.aicn.FMService.FMService;
import com.ixtadex.aicn.network.ApiClient;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import nl.recreatieapps.Molenwaard.R;
import parkserver.ParkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    ParkServer server;
    Context app;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    SharedPreferences registration() {
        return app.getSharedPreferences("aicn_global", Context.MODE_PRIVATE);
    }

    JSONObject device() {
        // Keyed by the UUID that AppPreferences keeps for this install, so the record read is the
        // one this app registered rather than another device's.
        return server.deviceService.devices.get(AppPreferences.getOrCreateUuid(app));
    }

    /** Starts the app to its start screen and waits until the device registration is stored. */
    void launchAndRegister() throws Exception {
        StartTest.launchToStartScreen();
        AppHost.runUntil(() -> registration().contains("gcm_registration_id"));
    }

    /**
     * Reads the private static field by reflection; passing null to get works only because the
     * field is static, and the value is whatever FMService holds in this test's process.
     */
    static String registrationId() throws Exception {
        Field field = FMService.class.getDeclaredField("registrationId");
        field.setAccessible(true);
        return (String) field.get(null);
    }

    /**
     * Counts registration attempts by FMService log messages that start with "send
     * doRegisterAgain", so the expected counts of 1 and 2 below depend on that exact log text.
     */
    long registerCalls() {
        return ShadowLog.getLogsForTag("FMService").stream().filter(l -> l.msg.startsWith("send doRegisterAgain")).count();
    }

    /**
     * Only the network provider is enabled and given a last known fix, so the app sees these
     * coordinates only if it reads that provider; the time is set to now.
     */
    void phoneHasAFix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    /**
     * Returns null while no MainActivity is current or the bulletin board fragment is not
     * attached, which lets runUntil conditions poll it safely.
     */
    static Fragment bulletinBoard() {
        MainActivity main = AppHost.current(MainActivity.class);
        return main == null ? null : main.getSupportFragmentManager().findFragmentByTag(MainActivity.bulletinBoardFragmentTag);
    }

    static void startService(Intent intent) {
        // create() followed by startCommand(0, 1) delivers the intent through onStartCommand, the
        // same path a Firebase message or token takes.
        Robolectric.buildService(FMService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void mainScreenSendsTheLocationWithTheDeviceRegistrationOncePerVersion() throws Exception {
        // Coarse location is granted before launch, so the registration is expected to carry the
        // 51.87/4.78 fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        phoneHasAFix(51.87, 4.78);

        launchAndRegister();
        String token = registration().getString("gcm_registration_id", "");
        assertEquals(token, device().getString("token"));
        assertEquals("android", device().getString("platform"));
        assertEquals(51.87, device().getDouble("latitude"), 1e-9);
        assertEquals(4.78, device().getDouble("longitude"), 1e-9);

        // The second launch must not register again: the static id still equals the stored token,
        // with exactly one log line and one RegisterDevice request.
        StartTest.launchToStartScreen();
        assertEquals(token, registrationId());
        assertEquals(1, registerCalls());
        assertEquals(1, Collections.frequency(server.requests, "RegisterDevice"));
    }

    @Test
    public void refusedLocationPermissionRegistersTheDeviceWithoutALocation() throws Exception {
        // ApiClient keeps coordinates in static fields that outlive a test in the same JVM;
        // zeroing them keeps an earlier test's fix out of this registration.
        ApiClient.latitude = ApiClient.longitude = 0; // as in a new process
        phoneHasAFix(51.8003, 4.6650);
        launchAndRegister();
        MainActivity main = AppHost.current(MainActivity.class);
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION), Arrays.asList(asked));
        // Answering the permission request with a denial must still leave a registered token, but
        // with latitude and longitude 0 even though a fix exists.
        main.onRequestPermissionsResult(321, asked, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(registration().getString("gcm_registration_id", ""), device().getString("token"));
        assertEquals(0, device().getDouble("latitude"), 0);
        assertEquals(0, device().getDouble("longitude"), 0);
    }

    @Test
    public void pushMessageShowsANotificationWhoseTapConfirmsAndOpensTheBulletinBoard() throws Exception {
        launchAndRegister();
        // The gcm.notification.title and body extras make Firebase treat this as a notification
        // message, which FMService turns into the custom pushnotification layout.
        startService(new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("from", "park")
                .putExtra("gcm.notification.title", "Zwembad open").putExtra("gcm.notification.body", "Vanaf 10 uur"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals(R.layout.pushnotification, notification.contentView.getLayoutId());
        assertEquals(Arrays.asList("Zwembad open", "Vanaf 10 uur"), AppHost.texts(notification.contentView.apply(app, null)));

        // Requests are cleared so that only what follows the notification tap is left.
        server.requests.clear();
        notification.contentIntent.send();
        // Waits until the board has a view, the server has recorded an opened confirmation and no
        // loader is running; checking earlier would race the asynchronous load.
        AppHost.runUntil(() -> bulletinBoard() != null && bulletinBoard().getView() != null && !server.deviceService.opened.isEmpty()
                && MainActivity.activeLoader == null);
        assertEquals("OPEN_NEWS", AppHost.current(MainActivity.class).getIntent().getAction());
        assertTrue(AppHost.texts(bulletinBoard().getView()).containsAll(Arrays.asList("Prikbord", "Zwembad weer open")));
        // The last confirmation is taken, because it is the one sent for this tap.
        JSONObject opened = server.deviceService.opened.get(server.deviceService.opened.size() - 1);
        assertEquals(device().getString("deviceid"), opened.getString("deviceid"));
        assertEquals(device().getString("token"), opened.getString("token"));
    }

    @Test
    public void newTokenReplacesTheRegistrationId() throws Exception {
        launchAndRegister();
        assertEquals(registration().getString("gcm_registration_id", ""), registrationId());
        // A new-token event must overwrite the static registrationId with the token from the
        // intent's "token" extra.
        startService(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "new-token:1"));
        assertEquals("new-token:1", registrationId());
    }

    @Test
    public void anotherAppVersionRegistersAgain() throws Exception {
        launchAndRegister();
        // Raising versionCode in the shadow package info makes the next launch see a different app
        // version than the one stored in "app_version".
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode += 1;
        int version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        StartTest.launchToStartScreen();
        // Waits until the new version is stored; by then a second registration has been logged and
        // sent, giving 2 of each.
        AppHost.runUntil(() -> registration().getInt("app_version", 0) == version);
        assertEquals(2, registerCalls());
        assertEquals(2, Collections.frequency(server.requests, "RegisterDevice"));
        assertEquals(registration().getString("gcm_registration_id", ""), device().getString("token"));
    }

    @Test
    public void messagesWithoutNotificationOrFromAnUnregisteredDevice() throws Exception {
        // A data-only message has no notification keys, so no notification may be posted.
        startService(new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("extra_information", "data only"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        // Opened before this install ever registered: the server refuses the confirmation, the board still shows.
        AppHost.start(new Intent(app, WelcomeActivity.class).setAction("OPEN_NEWS"));
        AppHost.runUntil(() -> bulletinBoard() != null && bulletinBoard().getView() != null && MainActivity.activeLoader == null);
        assertNotNull(AppHost.current(MainActivity.class));
        assertEquals(1, Collections.frequency(server.requests, "SendOpenedPushMessageConfirmation"));
        String deviceId = AppPreferences.getOrCreateUuid(app);
        List<JSONObject> opened = server.deviceService.opened;
        // The opened list is iterated while holding its monitor, so no confirmation recorded
        // during the loop can break it; none of the entries may carry this install's id.
        synchronized (opened) {
            for (JSONObject o : opened) assertTrue(!deviceId.equals(o.getString("deviceid")));
        }
    }
}

/*
 * Handles Firebase Cloud Messaging for the app: checking the registration id, showing incoming
 * notifications, and tracking token changes. The static registrationId is shared state written by
 * checkRegistration, RegistrationListener and onNewToken. checkRegistration reads the saved id
 * from SharedPreferences "aicn_global" and keeps it only if the saved app version matches the
 * installed one. When no valid id remains, it starts an asynchronous instance-id request, and
 * RegistrationListener sends the resulting token to the server via ApiClient. onMessageReceived
 * turns a notification payload into a custom-layout system notification that opens
 * WelcomeActivity.
 */
package com.ixtadex.aicn.FMService;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixtadex.aicn.MainActivity;
import com.ixtadex.aicn.WelcomeActivity;
import com.ixtadex.aicn.network.ApiClient;

import nl.recreatieapps.Molenwaard.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FMService extends FirebaseMessagingService {
    /**
     * Empty string means no usable id; the field is null until one of the writers runs.
     */
    static String registrationId;


    /**
     * Example: saved id "abc" with app_version 12 while versionCode is 13 leaves validId empty,
     * which triggers a fresh token request below.
     */
    public static void checkRegistration(Context context) {
        Log.d("FMService", "getRegistrationId");
        SharedPreferences gcmPreferences;
        String validId = "";
        Log.d("FMService", "getSP");
        gcmPreferences = context.getSharedPreferences("aicn_global",
                Context.MODE_PRIVATE);
        String storedId = gcmPreferences.getString("gcm_registration_id", "");
        if (storedId == null || storedId.isEmpty()) {

            registrationId = validId;
        } else {
            // A missing version falls back to Integer.MIN_VALUE, so an id saved without a version
            // counts as stale.
            int registeredVersion = gcmPreferences.getInt("app_version",
                    Integer.MIN_VALUE);
            Log.d("FMService", "getAppVersion");
            int currentVersion;
            try {
                currentVersion = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                // Failing to look up the app's own package is turned into an unchecked exception
                // that propagates to the caller.
                throw new RuntimeException("Could not get package name: " + e);
            }
            // A stored id is only valid for the app version that registered it
            if (registeredVersion == currentVersion) {
                validId = storedId;
            }
            registrationId = validId;
        }

        registrationId.contains(":");

        // The token arrives later in RegistrationListener, so the log on the next line still
        // prints the empty value.
        if (registrationId.isEmpty()) {
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new RegistrationListener(context));
            Log.d("FMService", "Refreshed regid: " + registrationId);
        } else {
            Log.d("FMService", "send regid: " + registrationId);
        }

    }



    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Collects the data payload's extra_information, but it is only logged and never reaches
        // the notification.
        String message = "";
        String clickAction = remoteMessage.getNotification() != null
                ? remoteMessage.getNotification().getClickAction() : null;
        Log.d("FMService", "From: " + remoteMessage.getFrom());
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("FMService", "Message data payload: " + remoteMessage.getData());

            try {
                // If the payload has no "extra_information" key, getString throws JSONException,
                // which is caught, and message stays empty.
                JSONObject json = new JSONObject(remoteMessage.getData());
                message = message + "\nExtra Information: " + json.getString("extra_information");
                Log.d("FMService", "onMessageReceived: " + message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            String title = remoteMessage.getNotification().getTitle();
            String body = remoteMessage.getNotification().getBody();
            Log.d("FMService", "Message Notification Title: " + title);
            Log.d("FMService", "Message Notification Body: " + body);
            Log.d("FMService", "Message Notification click_action: " + clickAction);

            String notifyTitle = remoteMessage.getNotification().getTitle();
            String notifyBody = remoteMessage.getNotification().getBody();
            Log.d("YOUR-TAG-NAME", "FRONT Message Notification Body: "+ notifyTitle + notifyBody);

            ApiClient.logDebug("Notify: Notification received");

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);


            // Tapping the notification opens WelcomeActivity with action OPEN_NEWS.
            // FLAG_CANCEL_CURRENT replaces any earlier pending intent that uses request code 0.
            Intent notificationIntent = new Intent(this, WelcomeActivity.class);
            notificationIntent.setAction("OPEN_NEWS");

            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);

            // The same custom layout is used for both collapsed and expanded views, so the
            // expanded notification shows the same title and body.
            RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.pushnotification);
            contentView.setTextViewText(R.id.notify_title, notifyTitle);
            contentView.setTextViewText(R.id.notify_message, notifyBody);

            Notification notification = new Notification.Builder(this)
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setTicker(notifyTitle)
                    .build();
            notification.contentView = contentView;
            notification.bigContentView = contentView;

            // Every notification uses id 0, so a new message replaces the one already shown
            // instead of stacking.
            notificationManager.notify(0, notification);

        }
    }


    @Override
    public void onNewToken(String token) {
        Log.d("FMService", "Refreshed token: " + token);
        registrationId = token;
    }


    /**
     * Currently only writes a log line; neither argument is used.
     */
    public static void doFbm(Context context, MainActivity activity) {
        Log.d("FMService", "doFBM");
    }


}

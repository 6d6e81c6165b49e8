package com.ixtadex.aicn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixtadex.aicn.network.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import parkserver.ParkServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric as the app's host: starts the server stand-in, launches the manifest's launcher
 * activity, runs the main looper and starts each activity that the app asks for, as Android would.
 * Run by itself (README), it shows the start screen: a PNG under target/ and its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    /**
     * Static, so one server serves every test class in the run and is started only once.
     */
    static ParkServer server;
    static final List<Activity> activities = new ArrayList<>();
    static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    /** Starts the server stand-in (once per run), points ApiClient at it and forgets an earlier test's requests and activities. */
    static ParkServer startServer() throws Exception {
        // The base URL is read back from the running server rather than fixed in the tests.
        if (server == null) server = new ParkServer(new File("stubs/parkserver")).start(0);
        ApiClient.setBaseUrl(server.getBaseUrl());
        // The static lists outlive each test, so they are cleared here. A test that skips
        // startServer still sees the earlier activities.
        server.requests.clear();
        activities.clear();
        controllers.clear();
        return server;
    }

    /** Launches the launcher activity of the manifest. */
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return start(intent);
    }

    static Activity start(Intent intent) throws Exception {
        // Only explicit intents can be started. runUntil skips intents without a component.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, and makes it visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        Activity activity = controller.get();
        controllers.put(activity, controller);
        activities.add(activity);
        return activity;
    }

    /** Runs the main looper, starting the activities that the app starts, until the condition holds. */
    static void runUntil(BooleanSupplier condition) throws Exception {
        // Each pass sleeps 10 ms, so the 20000 ms limit allows at most about 2000 passes.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric only records activities the app starts. Each pass launches at most one
            // of them.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) start(next);
            Thread.sleep(10);
        }
        // A final idle runs work posted by the last pass before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The newest started activity of the type, or null. */
    static <T extends Activity> T current(Class<T> type) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            // Finishing activities are skipped, so a closed screen is never returned.
            if (type.isInstance(activities.get(i)) && !activities.get(i).isFinishing()) return type.cast(activities.get(i));
        }
        return null;
    }

    /** The main screen's fragment under the tag, once its view is made; else null. */
    static Fragment shown(String tag) {
        MainActivity main = current(MainActivity.class);
        Fragment fragment = main == null ? null : main.getSupportFragmentManager().findFragmentByTag(tag);
        // The view is null until onCreateView has run, which lets runUntil wait for a shown
        // screen.
        return fragment != null && fragment.getView() != null ? fragment : null;
    }

    /** The texts of the shown views under the root, in layout order. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // Hidden subtrees add nothing, and empty TextViews are skipped.
        if (root.getVisibility() != View.VISIBLE) return texts;
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) texts.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return texts;
    }

    @Test
    public void run() throws Exception {
        startServer();
        launch();
        runUntil(() -> shown(MainActivity.startFragmentTag) != null);
        View screen = current(MainActivity.class).getWindow().getDecorView();
        // The screen is laid out at exactly 480 by 800 pixels to match the bitmap.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Start screen: target/start-screen.png");
        for (String text : texts(screen)) System.out.println("  " + text);
    }
}

package com.lormetix.xiangjiaollq;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lormetix.xiangjiaollq.activity.SplashActivity;
import com.lormetix.xiangjiaollq.activity.base.MainActivity;
import com.lormetix.xiangjiaollq.common.manager.AdSdkManager;
import com.lormetix.xiangjiaollq.common.manager.UserManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Starts the backend stand-in on loopback and drives the app from its launcher. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startBackend() throws Exception {
        BackendServer.load("stubs/backend/backend-data.json");
        BackendServer.start(Integer.getInteger("backend.port", 18080));
        // The ad list is kept in memory for the process; each test starts as a fresh launch.
        AdSdkManager.INSTANCE.setAdModelList(null);
    }

    /** Runs the main looper until the condition holds; network calls answer on other threads. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = intent == null
                ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** The next activity that the given one starts, once it has started one. */
    protected static Intent nextStarted(Activity from) {
        Intent[] found = new Intent[1];
        waitUntil(() -> (found[0] = shadowOf(from).getNextStartedActivity()) != null);
        return found[0];
    }

    /** First launch: the privacy dialog is accepted; returns the splash screen. */
    protected static SplashActivity launchAccepted() {
        SplashActivity splash = launch(SplashActivity.class, null);
        click(ShadowDialog.getLatestDialog(), R.id.btn_enter);
        return splash;
    }

    /**
     * Launcher → privacy accepted → home (no splash ad), once the account and the ad list are in.
     * The progress bar and the ad list's answer both end the splash; home opens once.
     */
    protected static MainActivity launchHome() {
        BackendServer.setStatus("splash", 0);
        SplashActivity splash = launchAccepted();
        Intent home = nextStarted(splash);
        waitUntil(() -> AdSdkManager.INSTANCE.getAdModelList() != null
                && !UserManager.INSTANCE.getCurrentUser().getAccount_id().isEmpty());
        return launch(MainActivity.class, home);
    }

    /** What escapes on background threads (a crash on a device) while body runs. */
    protected static List<Throwable> escaped(Runnable body) {
        List<Throwable> escaped = Collections.synchronizedList(new ArrayList<>());
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> escaped.add(e));
        try {
            body.run();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        return escaped;
    }

    /** A private field that the class in declares, read from owner. */
    protected static Object field(Object owner, Class<?> in, String name) {
        try {
            Field f = in.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

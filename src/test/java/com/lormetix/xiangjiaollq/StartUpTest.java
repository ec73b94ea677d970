/*
 * Drives the splash screen under Robolectric against BackendServer on loopback, covering the
 * privacy dialog and its links, the splash ad and its impression reports, the cap on waiting for a
 * backend that never answers, and the return from the background. The main looper runs only
 * through pass, await and started, and each moves the paused frame clock 16 ms at a time. App
 * timers therefore advance in step with polling for network answers that arrive on other threads.
 * BackendServer's static VIEWS list and its switchable ad status are shared by every test, so a
 * test that needs a known state sets it first.
 */
package com.lormetix.xiangjiaollq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.lormetix.xiangjiaollq.activity.SplashActivity;
import com.lormetix.xiangjiaollq.activity.base.MainActivity;
import com.lormetix.xiangjiaollq.activity.base.WebActivity;
import com.lormetix.xiangjiaollq.common.UrlConstants;
import com.lormetix.xiangjiaollq.common.manager.AdSdkManager;
import com.lormetix.xiangjiaollq.common.manager.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Privacy consent, start-up, return to the foreground, the web page. */
public class StartUpTest extends AppTestBase {

    /**
     * Robolectric's unpaused Choreographer moves the clock a frame for each frame requested, so one
     * idle() runs the splash's 10 s progress bar to its end, racing the network. Paused, frames
     * come only as the test moves the clock.
     */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
        // VIEWS is static and keeps every impression reported in this JVM, so it is emptied before
        // each test; the splash-ad test counts exactly two entries.
        BackendServer.VIEWS.clear();
    }

    @Test
    public void privacyLinksExitAndConsent() {
        // With the splash placement off, consenting leads straight to MainActivity rather than to
        // an ad, as the second launch checks.
        BackendServer.setStatus("splash", 0);
        SplashActivity first = launch(SplashActivity.class, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView tips = dialog.findViewById(R.id.tv_privacy_tips);
        // The span lying under the label text is clicked directly, and the Intent it starts is
        // read back with started.
        link(tips, "用户协议").onClick(tips);
        Intent page = started(first);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(UrlConstants.userAgreementUrl(first), page.getStringExtra("url"));
        link(tips, "隐私政策").onClick(tips);
        assertEquals(UrlConstants.privacyUrl(first), started(first).getStringExtra("url"));

        // Declining must finish the splash without writing privacyStatus, which is what makes the
        // next launch show the dialog again.
        click(dialog, R.id.btn_exit);
        assertTrue(first.isFinishing());
        assertFalse(consent(first).contains("privacyStatus"));

        // A fresh activity builds its own dialog, so the dialog must be a different object from
        // the declined one.
        SplashActivity second = launch(SplashActivity.class, null);
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());
        click(again, R.id.btn_enter);
        assertEquals("true", consent(second).getString("privacyStatus", null));
        assertEquals(MainActivity.class.getName(), started(second).getComponent().getClassName());
        // The account request runs off the main thread after consent; await keeps moving frames
        // until the app holds the account id.
        await(() -> !UserManager.INSTANCE.getCurrentUser().getAccount_id().isEmpty());

        // With privacyStatus saved, this launch shows no dialog, so the latest dialog is still the
        // one from the second launch.
        SplashActivity third = launch(SplashActivity.class, null);
        assertSame(again, ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), started(third).getComponent().getClassName());
    }

    @Test
    public void privacyLinkOpensTheWebPageAndBackClosesIt() {
        SplashActivity splash = launch(SplashActivity.class, null);
        TextView tips = ShadowDialog.getLatestDialog().findViewById(R.id.tv_privacy_tips);
        link(tips, "隐私政策").onClick(tips);
        // WebActivity is launched with exactly the Intent the link started, so it receives the
        // privacy URL as its url extra.
        WebActivity page = launch(WebActivity.class, started(splash));
        assertEquals("隐私协议", ((TextView) page.findViewById(R.id.title_tv)).getText().toString());
        // The com.tencent.smtt.sdk WebView wraps an android.webkit.WebView, and only that inner
        // view has a Robolectric shadow that records the last loaded URL.
        WebView inner = (WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.webView2)).getView();
        assertEquals(UrlConstants.privacyUrl(page), shadowOf(inner).getLastLoadedUrl());
        click(page, R.id.image_edit_back);
        assertTrue(page.isFinishing());
    }

    @Test
    public void firstLaunchShowsTheSplashAdUntilItsCountRunsOutThenGoesHome() {
        SplashActivity splash = launchAccepted();
        await(() -> !UserManager.INSTANCE.getCurrentUser().getAccount_id().isEmpty());
        String account = UserManager.INSTANCE.getCurrentUser().getAccount_id();
        // ACCOUNTS is filled only by setUser, so this proves the app's account id came from this
        // backend.
        assertTrue(BackendServer.ACCOUNTS.containsKey(account));

        // The first skip starts SplashActivity again with adShowCount 1 instead of going home;
        // relaunching with that same Intent carries the count into the second show.
        Intent again = skipSplashAd(splash);
        assertEquals(SplashActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(1, again.getIntExtra("adShowCount", 0));
        Intent home = skipSplashAd(launch(SplashActivity.class, again));
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        // Two shows of placement id 1 give two reports with showCount 1 and then 2.
        assertEquals(2, BackendServer.VIEWS.size());
        for (int i = 0; i < 2; i++) {
            assertEquals(1, BackendServer.VIEWS.get(i).get("id").getAsInt());
            assertEquals(i + 1, BackendServer.VIEWS.get(i).get("showCount").getAsInt());
        }
        // The first report may race the account creation; the relaunch's report carries it.
        assertEquals(account, BackendServer.VIEWS.get(1).get("accountId").getAsString());
        // The fetched list is kept in ad_prefs under ad_data, the copy that a later cold start
        // reads.
        assertTrue(splash.getSharedPreferences("ad_prefs", 0).contains("ad_data"));
    }

    @Test
    public void withoutASplashAdTheAppGoesStraightHomeAndAKeptListSkipsTheFetch() throws Exception {
        File noAds = File.createTempFile("no-ads", ".json");
        // An empty list makes adList answer null, which handle sends as [] in data, so the app
        // ends with no ad model list at all.
        Files.write(noAds.toPath(), "{\"ads\": {\"list\": []}}".getBytes());
        BackendServer.load(noAds.getPath());
        SplashActivity first = launchAccepted();
        assertEquals(MainActivity.class.getName(), started(first).getComponent().getClassName());
        assertNull(AdSdkManager.INSTANCE.getAdModelList());
        await(() -> !UserManager.INSTANCE.getCurrentUser().getAccount_id().isEmpty());

        // The splash position off: the list is fetched and kept, and the app goes home.
        BackendServer.load("stubs/backend/backend-data.json");
        BackendServer.setStatus("splash", 0);
        SplashActivity second = launch(SplashActivity.class, null);
        assertEquals(MainActivity.class.getName(), started(second).getComponent().getClassName());

        // The next cold start reads the kept list at once, so the splash switched on since is unseen.
        BackendServer.setStatus("splash", 1);
        // Clearing the in-memory list makes the next splash depend on the kept copy, as a cold
        // start would.
        AdSdkManager.INSTANCE.setAdModelList(null);
        SplashActivity third = launch(SplashActivity.class, null);
        // The started activity is read without waiting, so home must already be started when
        // launch returns, before any network answer could arrive.
        assertEquals(MainActivity.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void progressBarCapsTheWaitForABackendThatDoesNotAnswer() throws Exception {
        // Stopping the HTTP server frees the port so that a plain ServerSocket can hold it.
        BackendServer.stop();
        SplashActivity[] splash = new SplashActivity[1];
        // Connections wait in the backlog unanswered; closing it fails them (config, account, ad
        // list and its retry) after the bar has gone home: nothing crashes or opens home again.
        assertEquals(Collections.emptyList(), escaped(() -> {
            // The socket never accepts: connections queue in the backlog of 50, and their requests
            // get no response.
            try (ServerSocket silent = new ServerSocket(Integer.getInteger("backend.port", 18080), 50,
                    InetAddress.getLoopbackAddress())) {
                splash[0] = launchAccepted();
                // pass rounds up to whole frames: 9 900 ms runs 619 frames, 9 904 ms, just short
                // of the 10 s bar; 200 more runs 13 frames, 208 ms, ending at 10 112 ms.
                pass(9_900);
                assertNull(shadowOf(splash[0]).getNextStartedActivity());
                pass(200);
                assertEquals(MainActivity.class.getName(), shadowOf(splash[0]).getNextStartedActivity().getComponent().getClassName());
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            // After the socket closes, one real second lets the waiting requests fail on their
            // threads; the final assertion checks that none of these failures starts home again.
            wallClock(1000);
        }));
        assertNull(shadowOf(splash[0]).getNextStartedActivity());
    }

    @Test
    public void aSplashAdLoadedWhilePausedShowsOnResume() {
        // setup followed by pause leaves the splash paused with the consent dialog still showing.
        ActivityController<SplashActivity> paused = Robolectric.buildActivity(SplashActivity.class).setup().pause();
        click(ShadowDialog.getLatestDialog(), R.id.btn_enter);
        // The flag is read by reflection; the ad box stays empty until resume.
        await(() -> Boolean.TRUE.equals(field(paused.get(), SplashActivity.class, "needShowSplashAd")));
        ViewGroup box = paused.get().findViewById(R.id.splash_ad_show);
        assertEquals(0, box.getChildCount());
        paused.resume();
        assertEquals(1, box.getChildCount());
    }

    @Test
    public void aSplashAdWhoseReportFailsOnTheNetworkStillGoesHome() {
        assertEquals(Collections.emptyList(), escaped(() -> {
            SplashActivity splash = launchAccepted();
            // The ad is about to load on the main looper, which has not run since: its report finds no backend.
            wallClockUntil(() -> field(splash, SplashActivity.class, "splashAd") != null);
            // The server is stopped only now, so the requests already answered stay answered and
            // only the coming impression report meets no server.
            BackendServer.stop();
            ViewGroup box = splash.findViewById(R.id.splash_ad_show);
            await(() -> box.getChildCount() > 0);
            // A real second lets the failed report finish on its thread before the close is
            // clicked.
            wallClock(1000);
            box.findViewWithTag("ad_close").performClick();
            assertEquals(MainActivity.class.getName(), started(splash).getComponent().getClassName());
        }));
    }

    @Test
    public void comingBackFromTheBackgroundShowsTheSplashAdAndReturnsToTheSameScreen() {
        // This initializes ProcessLifecycleOwner, whose ON_STOP and ON_START events mark the app
        // going to and returning from the background.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        BackendServer.setStatus("splash", 0);
        ActivityController<SplashActivity> start = Robolectric.buildActivity(SplashActivity.class).setup();
        click(ShadowDialog.getLatestDialog(), R.id.btn_enter);
        Intent homeIntent = started(start.get());
        BackendServer.setStatus("splash", 1); // switched on meanwhile: home fetches the list again
        // Home is started before the splash stops, so the process always keeps at least one
        // started activity and no background is detected here.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, homeIntent).setup();
        start.pause().stop().destroy();
        await(() -> AdSdkManager.INSTANCE.getAdModel("splash").getStatus() == 1
                && !UserManager.INSTANCE.getCurrentUser().getAccount_id().isEmpty());

        // Stopping home leaves no started activity; pass(700) runs 44 frames, 704 ms, just past
        // the delay, so ON_STOP is sent before the restart.
        home.pause().stop();
        pass(700); // ProcessLifecycleOwner sends ON_STOP 700 ms late
        home.restart().resume();
        Intent back = started(home.get());
        assertEquals(SplashActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(1, back.getIntExtra("backInForeground", 0));

        Intent again = skipSplashAd(launch(SplashActivity.class, back));
        assertEquals(1, again.getIntExtra("backInForeground", 0));
        // The second skip from the back-in-foreground splash starts nothing and only finishes,
        // which uncovers the home screen that was never finished.
        assertNull(skipSplashAd(launch(SplashActivity.class, again)));
        assertFalse(home.get().isFinishing());
    }

    /** Lets ms of app time pass a frame at a time, as the display would. */
    private static void pass(long ms) {
        // The loop runs in 16 ms steps and rounds up, so pass(10) still moves one whole frame and
        // pass(700) moves 44.
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Lets ms of real time pass for other threads, the main looper running. */
    private static void wallClock(long ms) {
        long end = System.currentTimeMillis() + ms;
        // Each poll also moves app time by 16 ms, so app time grows with the number of polls
        // rather than with real time.
        await(() -> System.currentTimeMillis() > end);
    }

    /** Waits for another thread without running the main looper. */
    private static void wallClockUntil(BooleanSupplier condition) {
        // The real-time limit is 10 s, with 5 ms parks between checks; nothing here idles the main
        // looper, so posted tasks stay queued.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            LockSupport.parkNanos(5_000_000);
        }
    }

    /** waitUntil for a network answer, the clock moving on a frame per poll (a pending frame holds the queue). */
    private static void await(BooleanSupplier condition) {
        waitUntil(() -> {
            // Moving the clock inside the condition lets due timers and frames run before each
            // check.
            pass(16);
            return condition.getAsBoolean();
        });
    }

    private static Intent started(Activity from) {
        Intent[] found = new Intent[1];
        // getNextStartedActivity removes the Intent it returns, so each call to started consumes
        // one start and a later call sees the next one.
        await(() -> (found[0] = shadowOf(from).getNextStartedActivity()) != null);
        return found[0];
    }

    /** Waits for the splash ad and its report's answer, skips it, and returns what the splash starts next. */
    private static Intent skipSplashAd(SplashActivity splash) {
        ViewGroup box = splash.findViewById(R.id.splash_ad_show);
        await(() -> box.getChildCount() > 0 && field(splash, SplashActivity.class, "nowAdViewModel") != null);
        box.findViewWithTag("ad_close").performClick();
        // idle runs what the click posted, so the finish and any next start are in place before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        // This is null when the splash only finishes and starts nothing.
        return shadowOf(splash).getNextStartedActivity();
    }

    private static ClickableSpan link(TextView text, String label) {
        Spanned spanned = (Spanned) text.getText();
        int at = spanned.toString().indexOf(label);
        // getSpans over the label's range returns the spans that overlap it, and [0] takes the
        // first.
        return spanned.getSpans(at, at + label.length(), ClickableSpan.class)[0];
    }

    private static SharedPreferences consent(Activity activity) {
        // appStatus is the preferences file that holds privacyStatus, and mode 0 is MODE_PRIVATE.
        return activity.getSharedPreferences("appStatus", 0);
    }
}

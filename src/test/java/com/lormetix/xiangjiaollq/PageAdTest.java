/*
 * Drives the app from the launcher through screens that guard an action (search, bookmark add,
 * page load) with an interstitial ad. It checks when the loading dialog and the ad appear, which
 * view reports reach the local backend, and when the guarded action finally runs. Helpers find the
 * ad's close placeholder among the shown dialogs and spot the loading dialog by its ProgressBar.
 * They also read the screen's private interstitial fields to see whether an ad is ready and which
 * unit it loads. BackendServer's static VIEWS list collects reports across tests, and holdBackend
 * stalls the backend's single dispatcher so an ad can be closed before its report is answered.
 */
package com.lormetix.xiangjiaollq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.anythink.core.api.AdPlaceholder;
import com.google.gson.JsonObject;
import com.lormetix.xiangjiaollq.activity.base.BaseActivity;
import com.lormetix.xiangjiaollq.activity.base.BrowserActivity;
import com.lormetix.xiangjiaollq.activity.base.LabelActivity;
import com.lormetix.xiangjiaollq.activity.base.MainActivity;
import com.lormetix.xiangjiaollq.activity.base.SearchActivity;
import com.lormetix.xiangjiaollq.common.LabelHelper;
import com.lormetix.xiangjiaollq.common.ad.InterstitialAdUtils;
import com.lormetix.xiangjiaollq.common.manager.AdSdkManager;
import com.lormetix.xiangjiaollq.common.manager.UserManager;
import com.lormetix.xiangjiaollq.fragment.BookMarkFragment;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import backend.BackendServer;

/** BaseActivity / BaseLazyFragment.showPageAd with the ad SDK and backend stand-ins, from the launcher. */
public class PageAdTest extends AppTestBase {

    @Before
    public void forgetViews() {
        // VIEWS is static and keeps every test's reports, so it is emptied here for assertView's
        // indexes to start at 0 in each test.
        BackendServer.VIEWS.clear();
    }

    /** Launcher → home, no splash ad, these positions switched on as well ("sure" is on by default). */
    private static MainActivity home(String... on) {
        // Status 1 switches a position on in the backend's ad list; it is set before launchHome so
        // the screens opened from home see it.
        for (String position : on) BackendServer.setStatus(position, 1);
        return launchHome();
    }

    /**
     * Taps the button and builds whatever activity from started next, cast to type without
     * checking its class.
     */
    private static <T extends Activity> T open(Activity from, int button, Class<T> type) {
        click(from, button);
        return launch(type, nextStarted(from));
    }

    /** The interstitial placeholder on screen, or null. */
    private static View adClose() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing count, because Robolectric's shown-dialog list also keeps
            // dialogs that were dismissed, so a closed ad would otherwise be found again.
            View close = d.isShowing() ? d.getWindow().getDecorView().findViewWithTag(AdPlaceholder.CLOSE_TAG) : null;
            if (close != null) return close;
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void closeAd() {
        // The first idle lets a posted ad dialog reach the screen; the click then needs an ad up,
        // or adClose() is null and the test fails. The second idle runs whatever the close
        // triggers, either the next ad or the guarded action.
        idle();
        adClose().performClick();
        idle();
    }

    private static boolean loading() {
        // The loading dialog is recognised only by a ProgressBar as the first child of its content
        // view.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(android.R.id.content) instanceof ViewGroup
                    && ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0) instanceof ProgressBar) return true;
        return false;
    }

    private static InterstitialAdUtils interstitial(BaseActivity screen) {
        return (InterstitialAdUtils) field(screen, BaseActivity.class, "interstitialAdUtils");
    }

    /** Whether the screen's interstitial has an ad loaded (the reload after a positive count). */
    private static boolean adReady(BaseActivity screen) {
        return interstitial(screen).isAdReady();
    }

    /** The ad SDK's description of the interstitial the screen loads, naming its ad unit. */
    private static String adUnit(BaseActivity screen) {
        // Goes two fields deep, the utility's mInterstitialAd and then that object's info, whose
        // string the tests search for "placement=p_index" or "placement=p_sure".
        Object ad = field(interstitial(screen), InterstitialAdUtils.class, "mInterstitialAd");
        return field(ad, ad.getClass(), "info").toString();
    }

    private static void assertView(int index, int id, int showCount) {
        // Checks the index-th report: assertView(0, 4, 1) means the first report is for position
        // id 4 at its first show, with zero price and eCpm strings and the signed-in user's
        // account.
        JsonObject v = BackendServer.VIEWS.get(index);
        assertEquals(id, v.get("id").getAsInt());
        assertEquals(showCount, v.get("showCount").getAsInt());
        assertEquals("0.000000", v.get("price").getAsString());
        assertEquals("0.00", v.get("eCpm").getAsString());
        assertEquals(UserManager.INSTANCE.getCurrentUser().getAccount_id(), v.get("accountId").getAsString());
    }

    private static int started(Class<?> type) {
        int n = 0;
        // Drains every queued started intent, counting those for type; later calls and nextStarted
        // see only activities started after this call.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            if (i.getComponent().getClassName().equals(type.getName())) n++;
        return n;
    }

    /**
     * Holds the backend: its single dispatcher thread waits for the rest of this request's headers
     * until the socket is closed, so the app's report is answered only then.
     */
    private static Socket holdBackend() throws IOException {
        // The port is the backend.port system property, or 18080 when it is unset.
        Socket gate = new Socket(InetAddress.getLoopbackAddress(), Integer.getInteger("backend.port", 18080));
        // Sends a request line without the blank line that ends the headers, so the dispatcher
        // keeps reading headers from this socket.
        gate.getOutputStream().write("GET /held HTTP/1.1\r\n".getBytes());
        // Returns only once the HTTP-Dispatcher thread has a headers frame on its stack; otherwise
        // the app's report could be answered before the hold takes effect.
        waitUntil(() -> Thread.getAllStackTraces().entrySet().stream().anyMatch(e -> e.getKey().getName().equals("HTTP-Dispatcher")
                && Arrays.stream(e.getValue()).anyMatch(f -> f.getMethodName().equals("headers"))));
        return gate;
    }

    /** The 500 ms reload after a positive count runs on a java.util.Timer (wall clock), not the looper. */
    private static void idleFor(long ms) {
        // waitUntil polls the wall clock until the deadline has passed, since idling the looper
        // would not move the Timer.
        long end = System.currentTimeMillis() + ms;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    private static void search(SearchActivity search, String text) {
        EditText box = search.findViewById(R.id.ed_select);
        box.setText(text);
        // Feeding the search IME action is the same path as the keyboard's search key.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void sureAdRunsTheSearchAfterItsLastShowAndWebAdFollowsAPage() {
        // "sure" is on by default, so both search and page loads are guarded here.
        MainActivity main = home("web");
        // assertView compares accountId with the current user, so the sign-in must have filled it
        // in before any report is checked.
        waitUntil(() -> !UserManager.INSTANCE.getCurrentUser().getAccount_id().isEmpty());
        SearchActivity search = open(main, R.id.btn_select, SearchActivity.class);
        assertNull(adClose()); // index is off: nothing on opening

        search(search, "sure");
        // The sure position shows the loading dialog first; idling lets the ad load and replace
        // it.
        assertTrue(loading());
        idle();
        assertFalse(loading());
        assertNotNull(adClose());
        waitUntil(() -> BackendServer.VIEWS.size() == 1);
        assertView(0, 4, 1);
        // The answer's count 1 reloads the ad; closing this one shows it again instead of searching.
        waitUntil(() -> adReady(search));
        closeAd();
        // The reloaded ad is shown again at once, and the search is still held back.
        assertNotNull(adClose());
        assertEquals(0, started(BrowserActivity.class));
        waitUntil(() -> BackendServer.VIEWS.size() == 2);
        assertView(1, 4, 2);
        // The second report carries showCount 2, and closing this ad runs the search instead of
        // reloading.
        closeAd();
        Intent browser = nextStarted(search);
        assertEquals("sure", browser.getStringExtra("searchName"));
        // nextStarted has already taken the browser intent from the queue, so the count of further
        // browser starts is 0.
        assertEquals(0, started(BrowserActivity.class));

        search.onBackPressed(); // "back" is off: at once
        assertTrue(search.isFinishing());
        assertNull(adClose());

        BrowserActivity page = launch(BrowserActivity.class, browser);
        WebView web = page.findViewById(R.id.webView2);
        // A finished page load triggers the web position, reported as id 3.
        web.getWebViewClient().onPageFinished(web, "https://cn.bing.com/search?q=sure");
        assertTrue(loading());
        idle();
        waitUntil(() -> BackendServer.VIEWS.size() == 3);
        assertView(2, 3, 1);
        closeAd();
        assertNull(adClose());
    }

    @Test
    public void aSecondPositionOnTheSameScreenLoadsItsOwnAdUnit() {
        MainActivity main = home("index");
        // Home shows the index ad on opening; it must be closed before another ad can show.
        closeAd(); // home's index ad
        assertTrue(adUnit(main).contains("placement=p_index"));
        // The same MainActivity now loads a different unit, so the screen's single interstitial is
        // reloaded for each position it serves.
        click(main, R.id.rl_menu); // the sure position
        assertNotNull(adClose());
        assertTrue(adUnit(main).contains("placement=p_sure"));
    }

    @Test
    public void aPositionOfAnotherAdTypeRunsTheActionAtOnce() throws IOException {
        // Rewrites the p_sure entry of the backend data so it names an ad type other than the
        // interstitial one, then loads that file.
        Path data = Files.writeString(Files.createTempFile("ads", ".json"), Files.readString(Path.of("stubs/backend/backend-data.json"))
                .replace("\"插屏\", \"adId\": \"p_sure\"", "\"信息流\", \"adId\": \"p_sure\""));
        BackendServer.load(data.toString());
        MainActivity main = home("index"); // the index position lets the bookmark tab show ads too
        closeAd();
        SearchActivity search = open(main, R.id.btn_select, SearchActivity.class);
        closeAd();
        search(search, "flow");
        // With a non-interstitial type, sure-guarded actions skip both the loading dialog and the
        // ad and run at once.
        assertFalse(loading());
        assertEquals("flow", nextStarted(search).getStringExtra("searchName"));

        // The index position is still interstitial, so each new screen shows its opening ad, which
        // is closed first.
        LabelActivity label = launch(LabelActivity.class, null);
        closeAd();
        ((BookMarkFragment) label.getSupportFragmentManager().getFragments().get(0)).getView().findViewById(R.id.add_btn).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.ed_name)).setText("Flow");
        ((EditText) add.findViewById(R.id.ed_url)).setText("https://flow.example/");
        add.findViewById(R.id.sure).performClick();
        assertFalse(loading());
        // The bookmark is stored right away with no ad in between.
        assertEquals("Flow", LabelHelper.getLabelList(label).get(0).getName());
    }

    @Test
    public void searchClosedBeforeTheReportAnswersRunsOnce() throws IOException {
        // With no extra positions only "sure" is on, so opening search shows no ad.
        SearchActivity search = open(home(), R.id.btn_select, SearchActivity.class);
        try (Socket held = holdBackend()) {
            search(search, "late");
            // The report is still unanswered, yet closing the ad runs the search exactly once.
            closeAd();
            assertEquals(1, started(BrowserActivity.class));
        }
        // Closing the socket lets the backend answer with count 1, which would normally reload the
        // ad.
        waitUntil(() -> BackendServer.VIEWS.size() == 1); // answered now, with count 1
        // 1500 ms covers the 500 ms reload timer, so a late reload would have shown an ad or
        // started the browser again.
        idleFor(1500);
        assertNull(adClose());
        assertEquals(0, started(BrowserActivity.class));
    }

    @Test
    public void indexAdOnOpeningAndBookmarkAddClosedBeforeTheReportAnswersAddsOnce() throws IOException {
        // Sure is off while home and its menu are used, so the bookmark item opens LabelActivity
        // without an ad.
        BackendServer.setStatus("sure", 0);
        MainActivity main = home("index");
        closeAd(); // home's index ad
        click(main, R.id.rl_menu);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bookmark).performClick();
        // Only a refresh made after this call sees "sure" on again.
        BackendServer.setStatus("sure", 1); // picked up by the next screen's ad-list refresh
        LabelActivity label = launch(LabelActivity.class, nextStarted(main));
        idle();
        assertFalse(loading());
        // The index ad on opening shows directly, with no loading dialog.
        assertNotNull(adClose()); // the index ad on opening, without the loading dialog
        closeAd();
        // Waits until the app has seen sure on and the backend holds both index reports, from home
        // and from this screen.
        waitUntil(() -> AdSdkManager.INSTANCE.getAdModel("sure").getStatus() == 1 && BackendServer.VIEWS.size() == 2);
        BookMarkFragment marks = (BookMarkFragment) label.getSupportFragmentManager().getFragments().get(0);

        marks.getView().findViewById(R.id.add_btn).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.ed_name)).setText("Ads");
        ((EditText) add.findViewById(R.id.ed_url)).setText("https://example.com/");
        try (Socket held = holdBackend()) {
            // The add goes through the sure position with its loading dialog while the report is
            // held.
            add.findViewById(R.id.sure).performClick();
            assertTrue(loading());
            closeAd();
            // Closing the ad before the answer adds the bookmark once.
            assertEquals(1, LabelHelper.getLabelList(label).size());
        }
        waitUntil(() -> BackendServer.VIEWS.size() == 3);
        // The third report is position 4 at its first show.
        assertView(2, 4, 1);
        idleFor(1500);
        assertNull(adClose());
        // After the reload timer has had time to run, neither a second ad nor a second bookmark
        // appears.
        assertEquals(1, LabelHelper.getLabelList(label).size());
    }
}

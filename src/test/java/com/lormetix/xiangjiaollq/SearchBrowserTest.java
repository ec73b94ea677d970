/*
 * Walks search, search history, the browser and its menu from the launcher, checking the intents
 * the screens start, the URLs the page loads and the search, web-history and bookmark stores. Page
 * loads, reloads and back steps are read from Robolectric's shadow of the system WebView inside
 * the browser's webView2. Helpers build the next started activity after checking its class, lay
 * out a RecyclerView so its rows exist, and tap items of the rl_menu popup. browser() opens home's
 * first shortcut, which several tests use as their starting page.
 */
package com.lormetix.xiangjiaollq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetix.xiangjiaollq.activity.base.BrowserActivity;
import com.lormetix.xiangjiaollq.activity.base.LabelActivity;
import com.lormetix.xiangjiaollq.activity.base.MainActivity;
import com.lormetix.xiangjiaollq.activity.base.SearchActivity;
import com.lormetix.xiangjiaollq.activity.base.TabReviewActivity;
import com.lormetix.xiangjiaollq.bean.HistoryBean;
import com.lormetix.xiangjiaollq.common.HistoryHelper;
import com.lormetix.xiangjiaollq.common.LabelHelper;
import com.lormetix.xiangjiaollq.common.WebHistoryHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import backend.BackendServer;

/** Search, search history and the browser, from the app's start. */
public class SearchBrowserTest extends AppTestBase {
    /**
     * The browser loads this prefix followed by the query, so "kotlin" loads SEARCH + "kotlin".
     */
    static final String SEARCH = "https://cn.bing.com/search?q=";

    /** Builds the activity that from has just started, checking its class. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        // Takes the next intent from from's queue, so each call consumes one started activity.
        Intent intent = nextStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }

    private static String started(Activity from) {
        return nextStarted(from).getComponent().getClassName();
    }

    static View row(RecyclerView list, int position) {
        // A RecyclerView only binds rows once it is measured and laid out; without this
        // findViewHolderForAdapterPosition returns null and the itemView access throws.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps an item of the menu popup that the activity's rl_menu opens. */
    static void menu(Activity activity, int item) {
        click(activity, R.id.rl_menu);
        // The popup comes from the application's latest popup window, and idling runs what the
        // tapped item posts.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The browser on the home screen's first shortcut. */
    private static BrowserActivity browser() {
        MainActivity home = launchHome();
        row(home.findViewById(R.id.rv_list), 0).performClick();
        return open(home, BrowserActivity.class);
    }

    /** The system WebView that the X5 WebView wraps here. */
    private static WebView page(BrowserActivity browser) {
        // getView returns the inner view, cast to the system WebView so Robolectric's shadow can
        // report loads, reloads and back steps.
        return (WebView) ((com.tencent.smtt.sdk.WebView) browser.findViewById(R.id.webView2)).getView();
    }

    static SearchActivity search(MainActivity home, String query) {
        click(home, R.id.btn_select);
        SearchActivity search = open(home, SearchActivity.class);
        ((EditText) search.findViewById(R.id.ed_select)).setText(query);
        return search;
    }

    private static List<String> names(List<HistoryBean> list) {
        return list.stream().map(HistoryBean::getUrlName).collect(Collectors.toList());
    }

    @Test
    public void searchKeyOpensBrowserOnTheQueryAndFillsBothHistories() {
        // Sure off lets the search key open the browser without an ad.
        BackendServer.setStatus("sure", 0);
        SearchActivity search = search(launchHome(), "kotlin");
        ((EditText) search.findViewById(R.id.ed_select)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        BrowserActivity browser = open(search, BrowserActivity.class);
        assertEquals(SEARCH + "kotlin", shadowOf(page(browser)).getLastLoadedUrl());
        assertEquals("kotlin", HistoryHelper.getHistoryData(search).get(0).getUrlName());
        // The query lands in both the search history and the web history.
        assertEquals("kotlin", WebHistoryHelper.getWebHistoryList(search).get(0).getName());
    }

    @Test
    public void searchTextRejectsAnEmptyQueryWithTheTip() {
        SearchActivity search = search(launchHome(), "");
        click(search, R.id.tv_select);
        // An empty query only shows the tip: no activity is started and nothing is written to the
        // history.
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
        assertTrue(HistoryHelper.getHistoryData(search).isEmpty());

        ((EditText) search.findViewById(R.id.ed_select)).setText("java");
        click(search, R.id.tv_select);
        // The same button with text starts the browser, passing the query as searchName.
        assertEquals("java", nextStarted(search).getStringExtra("searchName"));
    }

    @Test
    public void historyListReopensDeletesOneAndClearsAll() {
        MainActivity home = launchHome();
        // Adding a, b, c, a leaves a, c, b: the repeated "a" moves to the front instead of being
        // stored twice, newest first.
        for (String name : List.of("a", "b", "c", "a")) HistoryHelper.addHistory(home, name, "");
        SearchActivity search = search(home, "");
        RecyclerView list = search.findViewById(R.id.hst_list);
        assertEquals(View.GONE, search.findViewById(R.id.tv_empty).getVisibility());

        // Row 1 is therefore "c", which loads SEARCH + "c".
        row(list, 1).performClick();
        assertEquals(SEARCH + "c", shadowOf(page(open(search, BrowserActivity.class))).getLastLoadedUrl());

        // Deleting row 0 ("a") leaves c, b in both the store and the adapter.
        row(list, 0).findViewById(R.id.img_del).performClick();
        assertEquals(List.of("c", "b"), names(HistoryHelper.getHistoryData(search)));
        assertEquals(2, list.getAdapter().getItemCount());

        // l_del clears the whole history and brings back the empty label.
        click(search, R.id.l_del);
        assertTrue(HistoryHelper.getHistoryData(search).isEmpty());
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_empty).getVisibility());
        // Laid out again, the list must hold no child views once the adapter is empty.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertEquals(0, list.getChildCount()); // no old rows under the empty label
    }

    @Test
    public void browserLoadsTheShortcutLetsHttpsThroughAndWalksBack() {
        BrowserActivity browser = browser();
        WebView page = page(browser);
        assertEquals("https://www.baidu.com", shadowOf(page).getLastLoadedUrl());
        // Pushing page history entries makes the shadow report that the page can go back.
        shadowOf(page).pushEntryToHistory("https://www.baidu.com");
        // An https link is not overridden, so the WebView loads it itself.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.baidu.com/s?wd=x"));
        shadowOf(page).pushEntryToHistory("https://www.baidu.com/s?wd=x");

        // With history behind the page, back steps the page back instead of finishing; once that
        // history is used up, the next back finishes the browser.
        browser.onBackPressed();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(browser.isFinishing());
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void nonHttpsLinksAndUnreachablePagesGoBackToTheLastAcceptedUrl() {
        WebView page = page(browser());
        WebViewClient client = shadowOf(page).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(page, "https://a.example/1"));
        // A non-https link is overridden, and the page reloads the last accepted https URL, here
        // a.example/1.
        assertTrue(client.shouldOverrideUrlLoading(page, "http://a.example/2"));
        assertEquals("https://a.example/1", shadowOf(page).getLastLoadedUrl());

        assertFalse(client.shouldOverrideUrlLoading(page, "https://a.example/3"));
        // The title that the browser treats as an unreachable page makes it reload the last
        // accepted URL, now a.example/3.
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "网页无法访问");
        assertEquals("https://a.example/3", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void browserMenuReloadsAndOpensBookmarksHistoryHomeAndTabs() {
        BrowserActivity browser = browser();
        menu(browser, R.id.ref);
        assertEquals(1, shadowOf(page(browser)).getReloadInvocations());

        menu(browser, R.id.bookmark);
        assertEquals(LabelActivity.class.getName(), started(browser));
        menu(browser, R.id.history);
        // The history item starts a screen with the extra index set to 1.
        assertEquals(1, nextStarted(browser).getIntExtra("index", 0));
        click(browser, R.id.rl_home);
        assertEquals(MainActivity.class.getName(), started(browser));
        click(browser, R.id.rl_tip);
        assertEquals(TabReviewActivity.class.getName(), started(browser));
    }

    @Test
    public void menuBookmarkIsAddedOnceTheWebBookAdCloses() throws Exception {
        // One show per ad, so closing it ends the flow.
        Path data = Files.writeString(Files.createTempFile("ads", ".json"),
                Files.readString(Path.of("stubs/backend/backend-data.json")).replace("\"maxShow\": 2", "\"maxShow\": 1"));
        // The rewritten file replaces the default ad data for the rest of this test.
        BackendServer.load(data.toString());
        BrowserActivity browser = browser();
        menu(browser, R.id.add_bookmark);
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.ed_name)).setText("Page");
        ((EditText) add.findViewById(R.id.ed_url)).setText("https://page.example");
        click(add, R.id.sure);

        // A one-element array lets the waitUntil lambda store the close view it finds.
        View[] close = new View[1];
        waitUntil(() -> (close[0] = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("ad_close")) != null);
        // While the ad is up the bookmark is not yet stored.
        assertTrue(LabelHelper.getLabelList(browser).isEmpty());
        close[0].performClick();
        // The add may complete after the click returns, so the test polls until the list fills.
        waitUntil(() -> !LabelHelper.getLabelList(browser).isEmpty());
        assertEquals("https://page.example", LabelHelper.getLabelList(browser).get(0).getUrl());
    }
}

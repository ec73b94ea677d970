/*
 * Opens TabReviewActivity from the tabs button of the home or browser screen and checks its cards
 * and buttons against WebTabManager's cached tab list, which is app-wide and read afresh through
 * tabs(). Every screen opened goes into opened and is destroyed after the test, so a screen left
 * from one test does not react to the next test's EventBus posts. The add, card, delete and back
 * buttons are each checked for how they change the list and which screen, if any, they start.
 */
package com.lormetix.xiangjiaollq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetix.xiangjiaollq.activity.base.BrowserActivity;
import com.lormetix.xiangjiaollq.activity.base.MainActivity;
import com.lormetix.xiangjiaollq.activity.base.TabReviewActivity;
import com.lormetix.xiangjiaollq.common.morewindow.WebBean;
import com.lormetix.xiangjiaollq.common.morewindow.internal.UpdateWebTabEvent;
import com.lormetix.xiangjiaollq.common.morewindow.internal.WebTabManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class TabReviewTest extends AppTestBase {

    private static List<WebBean> tabs() {
        // The list is read live on every call, so counts taken before and after an action differ.
        return WebTabManager.Instance.getInstance().getCacheWebTab();
    }

    private final List<ActivityController<TabReviewActivity>> opened = new ArrayList<>();

    /** The system destroys the screens; this unregisters them from the app-wide EventBus. */
    @After
    public void destroyScreens() {
        opened.forEach(ActivityController::destroy);
    }

    /** Opens the tab overview with the tabs button of the given screen. */
    private TabReviewActivity openTabs(Activity from) {
        click(from, R.id.rl_tip);
        // The screen is built from the Intent the tabs button started, so it receives that
        // Intent's extras, and setup brings it to resumed.
        opened.add(Robolectric.buildActivity(TabReviewActivity.class, nextStarted(from)).setup());
        return opened.get(opened.size() - 1).get();
    }

    private static ViewGroup cards(TabReviewActivity screen) {
        // The first child of recentList holds the cards, one per tab in list order, as the card
        // test checks.
        return (ViewGroup) ((ViewGroup) screen.findViewById(R.id.recentList)).getChildAt(0);
    }

    private static void assertWentHome(TabReviewActivity screen) {
        assertEquals(MainActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void showsACardPerTabWithTitleAndHomeGridPreview() {
        TabReviewActivity screen = openTabs(launchHome());
        ViewGroup cards = cards(screen);
        assertEquals(tabs().size(), cards.getChildCount());
        for (int i = 0; i < cards.getChildCount(); i++) {
            TextView title = cards.getChildAt(i).findViewById(R.id.tab_title);
            assertEquals(tabs().get(i).getTabTitle(), title.getText().toString());
            RecyclerView preview = cards.getChildAt(i).findViewById(R.id.rv_list);
            // Each preview shows the five items of the home grid.
            assertEquals(5, preview.getAdapter().getItemCount());
        }
    }

    @Test
    public void addGoesToANewHome() {
        MainActivity home = launchHome();
        int before = tabs().size();
        TabReviewActivity screen = openTabs(home);
        // Opening the overview from home already appends one tab with no WebView, before add is
        // pressed.
        assertEquals(before + 1, tabs().size());
        assertNull(tabs().get(before).getWebView());
        click(screen, R.id.add);
        assertWentHome(screen);
    }

    @Test
    public void cardTapMovesThatTabLastAndGoesHome() {
        // A second tab is added first so that the tapped first card is not already the last.
        WebTabManager.Instance.getInstance().addNewTab();
        MainActivity home = launchHome();
        TabReviewActivity screen = openTabs(home);
        int firstId = tabs().get(0).getId();
        cards(screen).getChildAt(0).performClick();
        assertEquals(firstId, tabs().get(tabs().size() - 1).getId());
        assertWentHome(screen);
    }

    @Test
    public void delClosesAllTabsAndGoesHome() {
        TabReviewActivity screen = openTabs(launchHome());
        click(screen, R.id.del);
        assertTrue(tabs().isEmpty());
        assertWentHome(screen);
    }

    @Test
    public void backFromBrowserTabsClosesTheScreen() {
        MainActivity home = launchHome();
        ((RecyclerView) home.findViewById(R.id.rv_list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        BrowserActivity browser = launch(BrowserActivity.class, nextStarted(home));
        TabReviewActivity screen = openTabs(browser);
        click(screen, R.id.back);
        assertTrue(screen.isFinishing());
        // Back from a browser's overview starts nothing, unlike the buttons that go home.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void postedUpdateEventRedrawsTheCards() {
        TabReviewActivity screen = openTabs(launchHome());
        WebTabManager.Instance.getInstance().addNewTab();
        // addNewTab alone does not redraw, so the cards lag one behind the list until
        // UpdateWebTabEvent is posted.
        assertEquals(tabs().size() - 1, cards(screen).getChildCount());
        EventBus.getDefault().post(new UpdateWebTabEvent());
        assertEquals(tabs().size(), cards(screen).getChildCount());
    }
}

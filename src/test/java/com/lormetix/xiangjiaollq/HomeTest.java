/*
 * Checks the home screen reached from the launcher: the shortcut grid, the add-shortcut dialog,
 * the top buttons, the menu popup and double-back exit. The grid is read straight from the
 * RecyclerView's holders, so a tile must be laid out before tile can return it. Shortcut storage
 * is also checked directly through MainMenuHelper, apart from any screen, to pin down the list
 * order: four defaults, then added shortcuts, then an optional add tile.
 */
package com.lormetix.xiangjiaollq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.lormetix.xiangjiaollq.activity.base.BrowserActivity;
import com.lormetix.xiangjiaollq.activity.base.LabelActivity;
import com.lormetix.xiangjiaollq.activity.base.MainActivity;
import com.lormetix.xiangjiaollq.activity.base.SearchActivity;
import com.lormetix.xiangjiaollq.activity.base.TabReviewActivity;
import com.lormetix.xiangjiaollq.activity.set.SettingActivity;
import com.lormetix.xiangjiaollq.bean.LabelBean;
import com.lormetix.xiangjiaollq.common.LabelHelper;
import com.lormetix.xiangjiaollq.common.MainMenuHelper;
import com.lormetix.xiangjiaollq.common.WebHistoryHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.List;

import backend.BackendServer;

public class HomeTest extends AppTestBase {

    /**
     * Throws if the position is not laid out, because the RecyclerView then has no holder for it;
     * callers scroll or wait first.
     */
    private static View tile(MainActivity home, int position) {
        return ((RecyclerView) home.findViewById(R.id.rv_list))
                .findViewHolderForAdapterPosition(position).itemView;
    }

    private static int tileCount(MainActivity home) {
        return ((RecyclerView) home.findViewById(R.id.rv_list)).getAdapter().getItemCount();
    }

    /** Fills the name and URL inputs of the latest dialog and taps "sure". */
    private static void fillAndConfirm(String name, String url) {
        // Uses whichever dialog was shown last, so the click that opens it must come right before.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.ed_url)).setText(url);
        click(dialog, R.id.sure);
    }

    @Test
    public void gridShowsDefaultShortcutsThenAddTile() {
        MainActivity home = launchHome();
        // Four default shortcuts plus the trailing add tile.
        assertEquals(5, tileCount(home));
        View first = tile(home, 0);
        // A default tile shows its icon resource as background and hides the name label.
        assertEquals(R.mipmap.m_icon1, shadowOf(first.findViewById(R.id.rl_bg).getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, first.findViewById(R.id.tv_name).getVisibility());
        assertEquals("百度", ((TextView) first.findViewById(R.id.menu_name)).getText().toString());
        // Index 4 is the add tile: its plus image shows and the icon background is hidden.
        View add = tile(home, 4);
        assertEquals(View.VISIBLE, add.findViewById(R.id.add_img).getVisibility());
        assertEquals(View.GONE, add.findViewById(R.id.rl_bg).getVisibility());
    }

    /** Scrolled to the end and back, a tile bound to a holder of another kind of tile still shows its own look. */
    @Test
    public void tilesScrolledOffAndBackKeepTheirLook() {
        // Forty added shortcuts make 4 + 40 + 1 = 45 tiles, enough to force view recycling while
        // scrolling.
        for (int i = 0; i < 40; i++) MainMenuHelper.addLabel(RuntimeEnvironment.getApplication(), "s" + i, "https://s");
        MainActivity home = launchHome();
        RecyclerView grid = home.findViewById(R.id.rv_list);
        // Scrolling to 44, the add tile at the end, and back to 0 makes the early positions rebind
        // onto recycled holders.
        for (int position : new int[] {44, 0}) {
            grid.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Position 4 is now the first added shortcut, whose name label must be shown even if its
        // holder last showed another kind of tile.
        assertEquals(View.VISIBLE, tile(home, 4).findViewById(R.id.tv_name).getVisibility());
    }

    @Test
    public void shortcutOpensBrowserOnItsUrlAndRecordsHistory() {
        MainActivity home = launchHome();
        // Index 2 is the third default shortcut.
        tile(home, 2).performClick();
        Intent browser = nextStarted(home);
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://www.zhihu.com", browser.getStringExtra("url"));
        // Index 0 is checked because the history is empty at the start of each test.
        LabelBean visited = WebHistoryHelper.getWebHistoryList(home).get(0);
        assertEquals("知乎", visited.getName());
        assertEquals("https://www.zhihu.com", visited.getUrl());
    }

    @Test
    public void addTileDialogAddsShortcutAndRefusesBlankInput() {
        BackendServer.setStatus("sure", 0);
        MainActivity home = launchHome();
        tile(home, 4).performClick();
        // A URL of spaces counts as blank, so nothing is added.
        fillAndConfirm("新闻", "   ");
        assertEquals("名称或者网址不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(5, tileCount(home));

        tile(home, 4).performClick();
        fillAndConfirm("新闻", "https://news.example.com");
        // The grid refreshes after the dialog closes, so the test waits for the sixth tile.
        waitUntil(() -> tileCount(home) == 6);
        // The new shortcut takes the add tile's old place at 4, and the add tile moves to 5.
        View added = tile(home, 4);
        assertEquals("新闻", ((TextView) added.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, added.findViewById(R.id.tv_name).getVisibility());
        assertEquals(View.VISIBLE, tile(home, 5).findViewById(R.id.add_img).getVisibility());
    }

    @Test
    public void menuListHasDefaultsThenAddedShortcutsThenOptionalAddTile() {
        Context context = RuntimeEnvironment.getApplication();
        MainMenuHelper.addLabel(context, "a", "https://a.example.com");
        MainMenuHelper.addLabel(context, "b", "https://b.example.com");
        // false leaves out the add tile: 4 defaults + 2 added = 6.
        List<LabelBean> plain = MainMenuHelper.getLabelList(context, false);
        assertEquals(6, plain.size());
        for (int i = 0; i < 4; i++) {
            // Defaults carry ids 1 to 4 in order.
            assertEquals(i + 1, plain.get(i).getId());
        }
        assertEquals("a", plain.get(4).getName());
        assertEquals("https://b.example.com", plain.get(5).getUrl());
        // Added shortcuts are stored with ids of zero or less, apart from the defaults.
        assertTrue(plain.get(4).getId() <= 0 && plain.get(5).getId() <= 0);
        // true appends the add tile, giving 6 + 1 = 7.
        assertEquals(7, MainMenuHelper.getLabelList(context, true).size());
        // Shortcuts are their own list, apart from the bookmarks.
        assertTrue(LabelHelper.getLabelList(context).isEmpty());
    }

    @Test
    public void searchSettingsAndTabsButtonsOpenTheirScreens() {
        MainActivity home = launchHome();
        // Parallel arrays: each button at index i must open the screen at index i.
        Class<?>[] screens = {SearchActivity.class, SettingActivity.class, TabReviewActivity.class};
        int[] buttons = {R.id.btn_select, R.id.setting, R.id.rl_tip};
        for (int i = 0; i < buttons.length; i++) {
            click(home, buttons[i]);
            assertEquals(screens[i].getName(), nextStarted(home).getComponent().getClassName());
        }
    }

    @Test
    public void menuPopupEntriesWork() {
        BackendServer.setStatus("sure", 0);
        MainActivity home = launchHome();
        // Bookmark and history open LabelActivity; the last entry opens the add-bookmark dialog,
        // which stays open for the fill below.
        int[] entries = {R.id.bookmark, R.id.history, R.id.ref, R.id.add_bookmark};
        for (int i = 0; i < entries.length; i++) {
            click(home, R.id.rl_menu);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            // The window is dimmed to alpha 0.4 while the popup shows and must return to 1 when an
            // entry is chosen.
            assertEquals(0.4f, home.getWindow().getAttributes().alpha, 0.001f);
            popup.getContentView().findViewById(entries[i]).performClick();
            assertFalse(popup.isShowing());
            assertEquals(1f, home.getWindow().getAttributes().alpha, 0.001f);
            if (i < 2) {
                Intent label = nextStarted(home);
                assertEquals(LabelActivity.class.getName(), label.getComponent().getClassName());
                // The index extra picks LabelActivity's tab: 0 for bookmarks, 1 for history.
                assertEquals(i, label.getIntExtra("index", 0));
            }
        }
        // Confirms the dialog left open by add_bookmark, the final entry in the loop.
        fillAndConfirm("例子", "https://example.com");
        LabelBean bookmark = LabelHelper.getLabelList(home).get(0);
        assertEquals("例子", bookmark.getName());
        assertEquals("https://example.com", bookmark.getUrl());
    }

    @Test
    public void backShowsTipThenExitsWithinTwoSeconds() {
        MainActivity home = launchHome();
        SecurityManager previous = System.getSecurityManager();
        // This manager turns System.exit into an exception the test can catch; checkPermission
        // allows everything, so the previous manager can be restored in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            home.onBackPressed();
            // The first press only shows the tip toast.
            assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
            home.onBackPressed();
            // Reached only if the second press did not call System.exit.
            fail("a second press within 2 s exits");
        } catch (SecurityException e) {
            // An exit status of 0 is expected.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
    }
}

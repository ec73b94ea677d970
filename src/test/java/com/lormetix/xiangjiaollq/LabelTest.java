/*
 * Checks LabelActivity's bookmark and web-history tabs after launching through home, reusing
 * SearchBrowserTest's helpers for the menu, opening screens, searching and reading rows. Tabs are
 * found as the fragment of the requested class, and rows are matched by their shown name instead
 * of their position, so order within a list matters only where a test asserts it. The shared
 * helper deleteTwoThenRenameOne runs the same edit-mode script on either tab and leaves a single
 * row "z". Most tests then confirm that result in storage through LabelHelper or WebHistoryHelper,
 * and the last test checks those helpers directly.
 */
package com.lormetix.xiangjiaollq;

import static com.lormetix.xiangjiaollq.SearchBrowserTest.SEARCH;
import static com.lormetix.xiangjiaollq.SearchBrowserTest.menu;
import static com.lormetix.xiangjiaollq.SearchBrowserTest.open;
import static com.lormetix.xiangjiaollq.SearchBrowserTest.row;
import static com.lormetix.xiangjiaollq.SearchBrowserTest.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.lormetix.xiangjiaollq.activity.base.LabelActivity;
import com.lormetix.xiangjiaollq.activity.base.MainActivity;
import com.lormetix.xiangjiaollq.activity.base.SearchActivity;
import com.lormetix.xiangjiaollq.bean.LabelBean;
import com.lormetix.xiangjiaollq.common.LabelHelper;
import com.lormetix.xiangjiaollq.common.WebHistoryHelper;
import com.lormetix.xiangjiaollq.fragment.BookMarkFragment;
import com.lormetix.xiangjiaollq.fragment.WebHistoryFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import backend.BackendServer;

/** The bookmark and web-history tabs of LabelActivity, from the app's start. */
public class LabelTest extends AppTestBase {

    /**
     * Opens the home menu entry, then waits for the LabelActivity it starts and returns it built.
     */
    private static LabelActivity labels(MainActivity home, int menuItem) {
        menu(home, menuItem);
        return open(home, LabelActivity.class);
    }

    /**
     * Returns the root view of the first attached fragment of that class; fails if none is
     * attached.
     */
    private static View tab(LabelActivity label, Class<? extends Fragment> type) {
        for (Fragment f : label.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /**
     * Runs the main looper after the click so any dialog or list update it triggers has happened
     * before the next step.
     */
    private static void tap(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A null URL leaves the URL field untouched, as in the rename dialog where only the name is
     * filled.
     */
    private static Dialog fill(String name, String url) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_name)).setText(name);
        if (url != null) ((EditText) dialog.findViewById(R.id.ed_url)).setText(url);
        return dialog;
    }

    /**
     * Reads each row's name label in adapter order; row comes from SearchBrowserTest.
     */
    private static List<String> shown(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            names.add(((TextView) row(list, i).findViewById(R.id.tv_name)).getText().toString());
        return names;
    }

    /**
     * Looks a row up by its shown text, so the tests do not depend on list order.
     */
    private static View rowNamed(RecyclerView list, String name) {
        return row(list, shown(list).indexOf(name));
    }

    private static List<String> names(List<LabelBean> list) {
        return list.stream().map(LabelBean::getName).collect(Collectors.toList());
    }

    /**
     * On rows "a", "b", "c": two ticks refuse rename, delete them after the confirm, then one tick renames "c" to "z",
     * each leaving edit mode with swiping on; a tick that back left with edit mode is not deleted when it is entered again.
     */
    private static void deleteTwoThenRenameOne(LabelActivity label, View tab) {
        RecyclerView list = tab.findViewById(R.id.book_rv);
        ViewPager2 pager = label.findViewById(R.id.vp_main);
        // Entering edit mode with nothing ticked, so rename must refuse with the pick-one toast.
        tap(tab, R.id.edit_btn);
        tap(tab, R.id.rf_btn);
        assertEquals("请选择要重命名的选项", ShadowToast.getTextOfLatestToast());
        rowNamed(list, "a").performClick();
        rowNamed(list, "b").performClick();
        // Two ticked rows are too many for rename.
        tap(tab, R.id.rf_btn);
        assertEquals("一次只能选择一条进行修改，请重新选择", ShadowToast.getTextOfLatestToast());
        tap(tab, R.id.tv_clear);
        // Deleting asks for confirmation first; only after the confirm do "a" and "b" disappear.
        click(ShadowDialog.getLatestDialog(), R.id.sure);
        assertEquals(List.of("c"), shown(list));
        // Leaving edit mode after delete unlocks the pager's swiping.
        assertTrue(pager.isUserInputEnabled());

        tap(tab, R.id.edit_btn);
        rowNamed(list, "c").performClick();
        tap(tab, R.id.rf_btn);
        // An empty new name is refused with a toast, so rename is tried again.
        click(fill("", null), R.id.sure);
        assertEquals("请输入新名称", ShadowToast.getTextOfLatestToast());
        tap(tab, R.id.rf_btn);
        click(fill("z", null), R.id.sure);
        assertEquals(List.of("z"), shown(list));
        // The normal bar is back after the rename, which ended edit mode.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.mark_book).getVisibility());
        assertTrue(pager.isUserInputEnabled());

        tap(tab, R.id.edit_btn);
        // The tick on "z" is set and back then leaves edit mode; delete in the new edit mode must
        // see nothing ticked.
        rowNamed(list, "z").performClick();
        label.onBackPressed();
        tap(tab, R.id.edit_btn);
        tap(tab, R.id.tv_clear);
        assertEquals("请选择要删除的选项", ShadowToast.getTextOfLatestToast());
        // Leaves the edit mode entered for the last check.
        label.onBackPressed();
    }

    @Test
    public void bookmarkTabListsWhatTheMenusAddedAndOpensOne() {
        BackendServer.setStatus("sure", 0);
        MainActivity home = launchHome();
        menu(home, R.id.add_bookmark);
        // A bookmark added from home's menu must show up in the bookmark tab.
        click(fill("Home", "https://home.example"), R.id.sure);
        LabelActivity label = labels(home, R.id.bookmark);
        View tab = tab(label, BookMarkFragment.class);

        tap(tab, R.id.add_btn);
        // An empty name is refused even when a URL is given.
        click(fill("", "https://x.example"), R.id.sure);
        assertEquals("名称或者网址不能为空", ShadowToast.getTextOfLatestToast());
        tap(tab, R.id.add_btn);
        click(fill("Own", "https://own.example"), R.id.sure);
        RecyclerView list = tab.findViewById(R.id.book_rv);
        // Compared as a set because the order of the two bookmarks is not asserted.
        assertEquals(Set.of("Home", "Own"), Set.copyOf(shown(list)));

        rowNamed(list, "Own").performClick();
        // Tapping a bookmark opens a screen with its URL as the url extra.
        assertEquals("https://own.example", nextStarted(label).getStringExtra("url"));
    }

    @Test
    public void bookmarkEditModeDeletesRenamesLocksSwipingAndBackLeavesItFirst() {
        BackendServer.setStatus("sure", 0);
        MainActivity home = launchHome();
        for (String name : List.of("a", "b", "c")) LabelHelper.addLabel(home, name, "https://" + name);
        LabelActivity label = labels(home, R.id.bookmark);
        View tab = tab(label, BookMarkFragment.class);
        deleteTwoThenRenameOne(label, tab);
        // The edits are stored, not only shown.
        assertEquals(List.of("z"), names(LabelHelper.getLabelList(label)));

        ViewPager2 pager = label.findViewById(R.id.vp_main);
        assertTrue(pager.isUserInputEnabled());
        tap(tab, R.id.edit_btn);
        // Edit mode locks the pager's swiping.
        assertFalse(pager.isUserInputEnabled());
        label.onBackPressed();
        // In edit mode, back only leaves edit mode and does not finish the activity.
        assertFalse(label.isFinishing());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.mark_book).getVisibility());
        assertTrue(pager.isUserInputEnabled());
        // Outside edit mode, the back button in the layout finishes the activity.
        click(label, R.id.img_back);
        assertTrue(label.isFinishing());
    }

    @Test
    public void historyTabReopensASearchAndEditsWithoutAdd() {
        BackendServer.setStatus("sure", 0);
        MainActivity home = launchHome();
        // Searching "c" and confirming starts the browser, which adds a history row named "c".
        SearchActivity search = search(home, "c");
        click(search, R.id.tv_select);
        nextStarted(search);
        WebHistoryHelper.addWebHistory(home, "a", "https://a");
        WebHistoryHelper.addWebHistory(home, "b", "https://b");
        LabelActivity label = labels(home, R.id.history);
        // The history entry selects tab 1.
        assertEquals(1, ((TabLayout) label.findViewById(R.id.tab)).getSelectedTabPosition());
        View tab = tab(label, WebHistoryFragment.class);
        // The history tab has no add menu, unlike the bookmark tab.
        assertEquals(View.GONE, tab.findViewById(R.id.rl_menu).getVisibility());

        rowNamed(tab.findViewById(R.id.book_rv), "c").performClick();
        // The row's URL is the search address with the query appended.
        assertEquals(SEARCH + "c", nextStarted(label).getStringExtra("url"));
        deleteTwoThenRenameOne(label, tab);
        assertEquals(List.of("z"), names(WebHistoryHelper.getWebHistoryList(label)));
    }

    @Test
    public void renameKeepsTheUrlAndARevisitMovesToTheTopOfASeparateWebHistory() {
        Context c = RuntimeEnvironment.getApplication();
        LabelHelper.addLabel(c, "a", "https://a");
        // Renaming returns the updated list and keeps the URL.
        assertEquals("https://a", LabelHelper.modifyName(c, "a", "b").get(0).getUrl());
        // Visiting x again moves it to the top instead of adding a duplicate, giving x, y.
        for (String name : List.of("x", "y", "x")) WebHistoryHelper.addWebHistory(c, name, "https://" + name);
        assertEquals(List.of("x", "y"), names(WebHistoryHelper.getWebHistoryList(c)));
        // The bookmark list is untouched by the history calls.
        assertEquals(List.of("b"), names(LabelHelper.getLabelList(c)));
    }
}

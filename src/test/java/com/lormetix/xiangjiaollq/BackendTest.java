package com.lormetix.xiangjiaollq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.lormetix.xiangjiaollq.activity.base.MainActivity;
import com.lormetix.xiangjiaollq.activity.base.WebActivity;
import com.lormetix.xiangjiaollq.activity.set.SettingActivity;
import com.lormetix.xiangjiaollq.common.manager.ConfigModel;
import com.lormetix.xiangjiaollq.common.manager.UserManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import backend.BackendServer;

/** The app's calls to its backend (the stand-in server), from the launcher. */
public class BackendTest extends AppTestBase {

    /**
     * Empty string once the user has been cleared, which the second test relies on.
     */
    private static String account() {
        return UserManager.INSTANCE.getCurrentUser().getAccount_id();
    }

    /**
     * Mode 0 is private mode; a missing key gives null, which is how a cleared or not yet written
     * entry is told apart.
     */
    private static String prefs(String file, String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(file, 0).getString(key, null);
    }

    @Test
    public void firstLaunchStoresAccountAndAdListAndSettingsShowTheServersIcp() {
        // UserManager is a process-wide singleton, so the config is reset here; the ICP wait below
        // can then only pass on the value fetched during this launch.
        UserManager.INSTANCE.setConfigModel(new ConfigModel());
        MainActivity main = launchHome();
        assertTrue(BackendServer.ACCOUNTS.containsKey(account()));
        waitUntil(() -> prefs("user_prefs", "user_data") != null); // written just after the account
        assertTrue(prefs("user_prefs", "user_data").contains(account()));
        assertTrue(prefs("ad_prefs", "ad_data").contains("p_sure"));

        click(main, R.id.setting);
        Intent settings = nextStarted(main);
        // getConfig runs on its own at start-up; the screen reads it when it is built.
        waitUntil(() -> UserManager.INSTANCE.getConfigModel().getIcpApp().startsWith("测"));
        TextView icp = launch(SettingActivity.class, settings).findViewById(R.id.ip_name);
        assertEquals("测ICP备00000000号-1", icp.getText().toString());
    }

    @Test
    public void unknownAccountClearsTheUserAndOpensWebActivity() {
        MainActivity main = launchHome();
        BackendServer.ACCOUNTS.remove(account()); // the server no longer knows this account
        // Wrapping the steps in escaped collects anything thrown on OkHttp's callback threads, so
        // it can be asserted at the end instead of being lost.
        List<Throwable> escaped = escaped(() -> {
            click(main, R.id.setting);
            // SettingActivity's ad-list refresh carries the stale accountId and gets the 401.
            launch(SettingActivity.class, nextStarted(main));
            Intent web = nextStarted(main);
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertTrue((web.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
            launch(WebActivity.class, web);
        });
        // Both the in-memory user and its persisted copy must be gone after the refused request.
        assertEquals("", account());
        assertNull(prefs("user_prefs", "user_data"));
        assertEquals("nothing escapes on OkHttp's threads", Collections.emptyList(), escaped);
    }
}

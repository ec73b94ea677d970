/*
 * Opens the settings screen from home and checks its rows: the version and the ICP text fetched
 * from the backend, the policy and agreement pages, the permission screen and feedback. opened
 * taps a row and checks which class the started intent targets; assertOpensWebPage adds checks
 * that WebActivity gets Base_Url plus the page as its url extra, along with the title. Permission
 * switch icons are compared by the resource id their background drawable was built from, re-read
 * after each pause and resume.
 */
package com.lormetix.xiangjiaollq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.lormetix.xiangjiaollq.activity.base.MainActivity;
import com.lormetix.xiangjiaollq.activity.base.WebActivity;
import com.lormetix.xiangjiaollq.activity.set.FeedBackActivity;
import com.lormetix.xiangjiaollq.activity.set.PermissionActivity;
import com.lormetix.xiangjiaollq.activity.set.SettingActivity;
import com.lormetix.xiangjiaollq.common.UrlConstants;
import com.lormetix.xiangjiaollq.common.manager.ConfigModel;
import com.lormetix.xiangjiaollq.common.manager.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class SettingsTest extends AppTestBase {

    private static Intent opened(Activity from, int row, Class<?> screen) {
        click(from, row);
        Intent intent = nextStarted(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static SettingActivity openSettings() {
        return launch(SettingActivity.class, opened(launchHome(), R.id.setting, SettingActivity.class));
    }

    private static void assertOpensWebPage(Activity from, int id, String title, String page) {
        Intent web = opened(from, id, WebActivity.class);
        assertEquals(UrlConstants.Base_Url + page, web.getStringExtra("url"));
        assertEquals(title, web.getStringExtra("title"));
    }

    private static int icon(Activity screen, int id) {
        // Robolectric's drawable shadow returns the resource id the background was created from,
        // which tells swi_open from swi_close.
        return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void settingsShowVersionAndTheFetchedIcp() throws Exception {
        // The ICP text of a fresh ConfigModel is the built-in value; resetting the user's config
        // to it lets the wait below detect when the fetched value replaces it.
        String builtIn = new ConfigModel().getIcpApp();
        UserManager.INSTANCE.setConfigModel(new ConfigModel());
        MainActivity home = launchHome();
        waitUntil(() -> !builtIn.equals(UserManager.INSTANCE.getConfigModel().getIcpApp()));
        SettingActivity settings = launch(SettingActivity.class, opened(home, R.id.setting, SettingActivity.class));
        String versionName = settings.getPackageManager().getPackageInfo(settings.getPackageName(), 0).versionName;
        assertEquals("V" + versionName, ((TextView) settings.findViewById(R.id.tv_build)).getText().toString());
        // The settings screen shows the backend's ICP text, not the built-in one.
        assertEquals("测ICP备00000000号-1", ((TextView) settings.findViewById(R.id.ip_name)).getText().toString());
    }

    @Test
    public void policyAndAgreementRowsOpenTheirPages() {
        SettingActivity settings = openSettings();
        assertOpensWebPage(settings, R.id.ll_zc, "隐私政策", "privacy.html");
        assertOpensWebPage(settings, R.id.ll_yh, "用户协议", "agreement.html");
    }

    @Test
    public void permissionIconsFollowTheGrantedStateOnEachResume() {
        Intent intent = opened(openSettings(), R.id.ll_zx, PermissionActivity.class);
        // Built through a controller so the test can pause and resume the same screen.
        ActivityController<PermissionActivity> controller =
                Robolectric.buildActivity(PermissionActivity.class, intent).setup();
        PermissionActivity screen = controller.get();
        // img_switch5 is left out, as it opens the app-details settings, shown in the next test.
        int[] switches = {R.id.img_switch, R.id.img_switch2, R.id.img_switch3, R.id.img_switch4, R.id.img_switch6};
        for (int id : switches) {
            assertEquals(R.mipmap.swi_close, icon(screen, id));
        }
        // Storage needs both read and write.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Icons are re-read only on resume, so each grant is followed by a pause and resume.
        controller.pause().resume();
        assertEquals(R.mipmap.swi_open, icon(screen, R.id.img_switch));
        assertEquals(R.mipmap.swi_close, icon(screen, R.id.img_switch2));
        // The storage switch stays closed with only read granted.
        assertEquals(R.mipmap.swi_close, icon(screen, R.id.img_switch3));
        assertEquals(R.mipmap.swi_open, icon(screen, R.id.img_switch4));
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller.pause().resume();
        // Granting write as well turns the storage switch on.
        assertEquals(R.mipmap.swi_open, icon(screen, R.id.img_switch3));
    }

    @Test
    public void permissionSwitchesOpenAppDetailsAndTextsOpenPrivacy() {
        PermissionActivity screen = launch(PermissionActivity.class,
                opened(openSettings(), R.id.ll_zx, PermissionActivity.class));
        click(screen, R.id.img_switch5);
        Intent details = nextStarted(screen);
        // The switch opens the system app-details page for this package.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals(Uri.fromParts("package", "com.lormetix.xiangjiaollq", null), details.getData());
        assertOpensWebPage(screen, R.id.t12, "隐私政策", "privacy.html");
    }

    @Test
    public void feedbackCountsAndRefusesAnEmptyMessageOrContact() {
        FeedBackActivity feedback = launch(FeedBackActivity.class,
                opened(openSettings(), R.id.ll_fk, FeedBackActivity.class));
        // The dialog count before submitting shows later that no loading dialog opens for a
        // rejected form.
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(feedback, R.id.submit_btn);
        assertEquals("反馈信息不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feedback_text)).setText("页面打不开");
        // The counter shows the message length against the 200 limit; the five-character message
        // gives "5/200".
        assertEquals("5/200", ((TextView) feedback.findViewById(R.id.num_text)).getText().toString());
        click(feedback, R.id.submit_btn);
        assertEquals("联系方式不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void feedbackSubmitShowsLoadingThenThanksAfterTwoSeconds() {
        FeedBackActivity feedback = launch(FeedBackActivity.class,
                opened(openSettings(), R.id.ll_fk, FeedBackActivity.class));
        ((EditText) feedback.findViewById(R.id.feedback_text)).setText("页面打不开");
        ((EditText) feedback.findViewById(R.id.ed_phone)).setText("13800000000");
        click(feedback, R.id.submit_btn);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Robolectric's paused looper only moves forward on idleFor; at 1900 ms the loading dialog
        // is still up and the thanks toast has not appeared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(loading.isShowing());
        assertNotEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // At 2000 ms in total the dialog is dismissed and the thanks toast is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(loading.isShowing());
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }
}

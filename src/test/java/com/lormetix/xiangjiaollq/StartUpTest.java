package com.lormetix.xiangjiaollq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.lormetix.xiangjiaollq.activity.SplashActivity;
import com.lormetix.xiangjiaollq.activity.base.MainActivity;
import com.lormetix.xiangjiaollq.common.manager.AdSdkManager;
import com.lormetix.xiangjiaollq.common.manager.UserManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

public class StartUpTest extends AppTestBase {

    @Test
    public void firstLaunchWithoutSplashAdCreatesAccountAndGoesHome() {
        BackendServer.setStatus("splash", 0);
        SplashActivity splash = launch(SplashActivity.class, null);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());

        click(privacy, R.id.btn_enter);
        Intent home = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        waitUntil(() -> !UserManager.INSTANCE.getCurrentUser().getAccount_id().isEmpty());
        assertTrue(BackendServer.ACCOUNTS.containsKey(UserManager.INSTANCE.getCurrentUser().getAccount_id()));
        assertNotNull(AdSdkManager.INSTANCE.getAdModelList());
        assertTrue(splash.isFinishing());
    }
}

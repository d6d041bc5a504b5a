package com.ixtavio.mobad.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixtavio.mobad.PrivacyStarter;
import com.ixtavio.mobad.ad.privacy.ComplianceInfo;
import com.ixtavio.mobad.bservice.BizServiceManager;
import com.ixtavio.mobad.cmn.privacy.PrivacyShowManager;
import com.ixtavio.mobad.service.info.DefaultCustomProvider;
import com.ixtavio.mobad.service.info.InfoManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuickWebActivityTest {

    private static Intent startedPrivacyPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ComplianceInfo info = new ComplianceInfo("https://example.com/privacy", "https://example.com/perm", "https://example.com/desc");
        new PrivacyShowManager(new PrivacyStarter()).show(host, 0, info, null);
        return shadowOf(host).getNextStartedActivity();
    }

    @After
    public void tearDown() {
        BizServiceManager.exitAll();
    }

    @Test
    public void anAdsPrivacyPageOpensInTheWebPageWithItsPrivacyUrl() {
        Application app = RuntimeEnvironment.getApplication();
        BizServiceManager.initInstantPlatform(app, false, "app-77", "com.example.game", 12, "1.2", 0L,
                new InfoManager.SdkInfo() {
                    @Override public int getSdkVerCode() { return 1; }
                    @Override public String getSdkVerName() { return "1"; }
                    @Override public int getCoverVerCode() { return 1; }
                }, true, false, 0, "CN", null, null, null, () -> "", "launcher", "Game", new DefaultCustomProvider());
        Intent intent = startedPrivacyPage();
        assertEquals(QuickWebActivity.class.getName(), intent.getComponent().getClassName());

        QuickWebActivity page = Robolectric.buildActivity(QuickWebActivity.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.com/privacy", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void withoutTheAdSessionThePageCloses() {
        QuickWebActivity page = Robolectric.buildActivity(QuickWebActivity.class, startedPrivacyPage()).setup().get();
        assertTrue(page.isFinishing());
    }
}

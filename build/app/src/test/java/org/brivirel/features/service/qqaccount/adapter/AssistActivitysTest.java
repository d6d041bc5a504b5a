package org.brivirel.features.service.qqaccount.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import app.core.InjectionProvider;
import app.core.ProcessLauncherRouter;

import com.tencent.connect.common.AssistActivity;

import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AssistActivitysTest {
    private ProviderManager previous;

    @Before
    public void setUp() {
        previous = BridgeCall.Providers.install();
        // A ROM that lets the host stand in for the quick app towards QQ.
        ProviderManager.getDefault().addProvider("injection", new InjectionProvider() {
            @Override
            public boolean injectPackageInfo(String packageName, String replacePackage, String signature) {
                return true;
            }

            @Override
            public boolean injectCallingPackage(String caller, String target, String callingPackage, String replacePackage) {
                return true;
            }
        });
        ProviderManager.getDefault().addProvider("CompatComponentProvider", new ProcessLauncherRouter());
    }

    @After
    public void tearDown() {
        BridgeCall.Providers.restore(previous);
    }

    @Test
    public void theQqSdksAssistActivityOpensAsTheHostsAssistActivitys() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.qqlogin");
        Intent intent = new Intent().setClassName(activity, AssistActivity.class.getName());

        boolean answered = new QQAccount().interceptIntent(page.request(QQAccount.NAME, "authorize", "{}"), intent, 1);

        assertFalse(answered);
        assertEquals(activity.getPackageName(), intent.getPackage());
        Class<? extends Activity> target = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity assist = Robolectric.buildActivity(target, intent).setup().get();
        assertTrue(assist instanceof AssistActivitys);
        assertFalse(assist.isFinishing());
    }
}

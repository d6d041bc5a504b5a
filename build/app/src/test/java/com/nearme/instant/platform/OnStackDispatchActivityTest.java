package com.nearme.instant.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import app.core.LaunchStatistics;

import com.nearme.common.util.AppUtil;

import java.lang.reflect.Field;

import org.brivirel.LauncherActivity;
import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An app link opened on the caller's stack is launched as the app link, on the stack only for allowed callers. */
@RunWith(RobolectricTestRunner.class)
public class OnStackDispatchActivityTest {
    @Before
    public void setUp() throws Exception {
        BridgeCall.useSharedPreferencesStore();
        ProviderManager.getDefault().addProvider("LaunchFromProvider", new LaunchStatistics());
        setRegion("CN");
    }

    /** The device's region as the system property names it (cached by AppUtil). */
    private static void setRegion(String region) throws Exception {
        Field field = AppUtil.class.getDeclaredField("sRegion");
        field.setAccessible(true);
        field.set(null, region);
    }

    @After
    public void tearDown() throws Exception {
        setRegion(null);
        MMKVUtil.getInstance().setOnStackWhiteList("");
    }

    private static Intent link() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("hap://on_stack/com.example.stackapp/page"));
    }

    private static Intent open(Intent intent) {
        OnStackDispatchActivity activity = Robolectric.buildActivity(OnStackDispatchActivity.class, intent).setup().get();
        assertEquals("hap://app/com.example.stackapp/page", activity.getIntent().getDataString());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void onStackLinkIsLaunchedOnTheCallersStack() {
        Intent started = open(link().putExtra("call_package", "com.example.caller"));
        assertEquals(LauncherActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("onstack", started.getStringExtra("EXTRA_LAUNCH_TYPE"));
        assertEquals("com.example.caller", started.getStringExtra("EXTRA_CALLING_PKG"));
        assertEquals("/page", started.getStringExtra("EXTRA_PATH"));
        assertEquals(0, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void aCallerOutOfThePackageWhiteListGetsADeeplinkInANewTask() {
        MMKVUtil.getInstance().setOnStackWhiteList("{\"mode\":2,\"pkgList\":\"com.example.other\"}");
        Intent started = open(link().putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://com.example.caller")));
        assertEquals("deeplink", started.getStringExtra("EXTRA_LAUNCH_TYPE"));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void aCallerThatNamesItselfIsCheckedAgainstThePackageWhiteList() {
        MMKVUtil.getInstance().setOnStackWhiteList("{\"mode\":2,\"pkgList\":\"com.example.listed\"}");
        Intent other = open(link().putExtra("call_package", "com.example.caller")
                .putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://com.example.caller")));
        assertEquals("deeplink", other.getStringExtra("EXTRA_LAUNCH_TYPE"));
        assertTrue((other.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        Intent listed = open(link().putExtra("call_package", "com.example.listed")
                .putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://com.example.listed")));
        assertEquals("onstack", listed.getStringExtra("EXTRA_LAUNCH_TYPE"));
    }

    @Test
    public void thePackageWhiteListIsMatchedByWholeEntries() {
        MMKVUtil.getInstance().setOnStackWhiteList("{\"mode\":2,\"pkgList\":\"com.example.callerlite,com.example.listed\"}");
        Intent other = open(link().putExtra("call_package", "com.example.caller")
                .putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://com.example.caller")));
        assertEquals("deeplink", other.getStringExtra("EXTRA_LAUNCH_TYPE"));

        Intent listed = open(link().putExtra("call_package", "com.example.listed")
                .putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://com.example.listed")));
        assertEquals("onstack", listed.getStringExtra("EXTRA_LAUNCH_TYPE"));
    }
}

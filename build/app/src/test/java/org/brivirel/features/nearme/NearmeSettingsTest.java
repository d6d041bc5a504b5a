package org.brivirel.features.nearme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.os.Looper;
import android.provider.Settings;

import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NearmeSettingsTest {
    private static final String PKG = "com.example.reader";

    private ProviderManager previousProxy;
    private BridgeCall page;
    private final NearmeSettings feature = new NearmeSettings();
    private ContentResolver resolver;

    @Before
    public void setUp() {
        previousProxy = BridgeCall.Providers.install();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, PKG);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    @After
    public void tearDown() {
        feature.dispose(true);
        BridgeCall.Providers.restore(previousProxy);
    }

    @Test
    public void anAppsSystemSettingIsKeptUnderItsPackagesPrefix() throws Exception {
        feature.invoke(page.request("nearme.settings", "setSystemSettings",
                "{\"settingName\":\"fontSize\",\"settingValue\":\"large\"}"));
        feature.invoke(page.request("nearme.settings", "getSystemSettings",
                "{\"settingName\":\"fontSize\"}"));
        feature.invoke(page.request("nearme.settings", "getSystemSettings",
                "{\"settingName\":\"fontSize\",\"addPrefix\":false}"));

        assertSame(Response.SUCCESS, page.answers.get(0));
        assertEquals("large", Settings.System.getString(resolver, PKG + "_fontSize"));
        assertEquals("large",
                ((JSONObject) page.answers.get(1).getContent()).getString("fontSize"));
        assertEquals("result is null: fontSize", page.answers.get(2).getContent());
    }

    @Test
    public void anObserverHearsEachChangeOfASecureSetting() throws Exception {
        Settings.Secure.putString(resolver, "accessibility_enabled", "0");
        feature.invoke(page.request("nearme.settings", "getSecureSettings",
                "{\"settingName\":\"accessibility_enabled\"}"));
        feature.invoke(page.request("nearme.settings", "registerObserver",
                "{\"settingName\":\"accessibility_enabled\"}"));

        Settings.Secure.putString(resolver, "accessibility_enabled", "1");
        resolver.notifyChange(Settings.Secure.getUriFor("accessibility_enabled"), null);
        shadowOf(Looper.getMainLooper()).idle();
        Response removed = feature.invoke(page.request("nearme.settings", "unregisterObserver",
                "{\"settingName\":\"accessibility_enabled\"}"));

        assertEquals("0", ((JSONObject) page.answers.get(0).getContent())
                .getString("accessibility_enabled"));
        assertEquals("1", ((JSONObject) page.answers.get(1).getContent())
                .getString("accessibility_enabled"));
        assertSame(Response.SUCCESS, removed);
    }

    @Test
    public void emptyNamesDuplicatesAndAMissingOemTableAreRefused() {
        feature.invoke(page.request("nearme.settings", "getSecureSettings", "{}"));
        feature.invoke(page.request("nearme.settings", "setSystemSettings",
                "{\"settingName\":\"fontSize\"}"));
        feature.invoke(page.request("nearme.settings", "registerObserver",
                "{\"settingName\":\"adb_enabled\"}"));
        feature.invoke(page.request("nearme.settings", "registerObserver",
                "{\"settingName\":\"adb_enabled\"}"));
        feature.invoke(page.request("nearme.settings", "getOplusSystemSettings",
                "{\"settingName\":\"fontSize\"}"));
        Response unknownObserver = feature.invoke(page.request("nearme.settings",
                "unregisterObserver", "{\"settingName\":\"screen_brightness\"}"));

        assertEquals(202, page.answers.get(0).getCode());
        assertEquals(202, page.answers.get(1).getCode());
        assertEquals("Can't register duplicated observer for adb_enabled",
                page.answers.get(2).getContent());
        assertEquals(203, page.answers.get(3).getCode());
        assertSame(Response.ERROR, unknownObserver);
    }
}

package com.syvonix.lib.applet.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import com.syvonix.lib.applet.api.device.PhoneCallApi;
import com.syvonix.lib.applet.api.device.ScreenApi;
import com.syvonix.lib.applet.api.device.SystemInfoApi2;
import com.syvonix.lib.applet.api.file.FileApi3;
import com.syvonix.lib.applet.api.file.RequestCacheSyncApi;
import com.syvonix.lib.applet.api.navigate.NavigateApi;
import com.syvonix.lib.applet.api.storage.StorageApi;
import com.syvonix.lib.applet.client.FinAppClient;
import com.syvonix.lib.applet.client.FinAppConfig;
import com.syvonix.lib.applet.client.FinAppInfo;
import com.syvonix.lib.applet.interfaces.ICallback;
import com.syvonix.lib.applet.ipc.AppletLauncher;
import com.syvonix.lib.applet.ipc.FinAppAIDLService;
import com.syvonix.lib.applet.main.FinAppHomeActivity;
import com.syvonix.lib.applet.model.Event;
import com.syvonix.mop.plugins.clipboard.ClipboardPlugin;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The applet's own APIs, called by name on the applet's screen as ApisManager calls them. */
@RunWith(RobolectricTestRunner.class)
public class AppletApisTest {

    private static final String APP_ID = "fc2000000000005";

    private static final class Recorder implements ICallback {
        JSONObject success;
        JSONObject failure;
        boolean succeeded;
        boolean failed;

        @Override public void onSuccess(JSONObject result) { succeeded = true; success = result; }
        @Override public void onFail() { failed = true; }
        @Override public void onFail(JSONObject result) { failed = true; failure = result; }
        @Override public void onCancel() { }
        @Override public void onCancel(JSONObject result) { }
        @Override public void startActivity(Intent intent) { }
        @Override public void startActivityForResult(Intent intent, int requestCode) { }
        @Override public Event getEvent() { return null; }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private FinAppHomeActivity applet;

    @Before
    public void openApplet() {
        FinAppClient.init(app, new FinAppConfig());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FinAppAIDLService.class),
                Robolectric.buildService(FinAppAIDLService.class).create().get().onBind(new Intent()));
        FinAppInfo info = new FinAppInfo();
        info.setAppId(APP_ID);
        info.setAppType("release");
        AppletLauncher.launch(app, info, null, new com.syvonix.lib.applet.model.Error(11002, "", ""));
        applet = Robolectric.buildActivity(FinAppHomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
    }

    /** setStorageSync keeps a value for the applet that getStorage answers; a removed key is "data not found". */
    @Test
    public void storageKeepsValuesPerApplet() throws Exception {
        StorageApi storage = new StorageApi(applet.getAppHost());
        String set = storage.invoke("setStorageSync", new JSONObject().put("key", "name").put("data", "Ann"));
        assertEquals("setStorageSync:ok", new JSONObject(set).getString("errMsg"));

        Recorder read = new Recorder();
        storage.invoke("getStorage", new JSONObject().put("key", "name"), read);
        assertEquals("Ann", read.success.getString("data"));

        storage.invoke("removeStorage", new JSONObject().put("key", "name"), new Recorder());
        Recorder gone = new Recorder();
        storage.invoke("getStorage", new JSONObject().put("key", "name"), gone);
        assertEquals("getStorage:fail data not found", gone.failure.getString("errMsg"));
    }

    /** makePhoneCall opens the dialer with the number; without a number it fails and opens nothing. */
    @Test
    public void makePhoneCallOpensTheDialer() throws Exception {
        Recorder call = new Recorder();
        new PhoneCallApi(applet).invoke("makePhoneCall", new JSONObject().put("phoneNumber", "10086"), call);
        Intent dial = shadowOf(applet).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        assertTrue(call.succeeded);

        Recorder empty = new Recorder();
        new PhoneCallApi(applet).invoke("makePhoneCall", new JSONObject(), empty);
        assertTrue(empty.failed);
        assertNull(shadowOf(applet).getNextStartedActivity());
    }

    /** setClipboardData puts the text on the system clipboard, and getClipboardData reads it back. */
    @Test
    public void clipboardDataGoesThroughTheSystemClipboard() throws Exception {
        ClipboardPlugin clipboard = new ClipboardPlugin(applet.getAppHost());
        clipboard.invoke(APP_ID, "setClipboardData", new JSONObject().put("data", "copied text"), new Recorder());
        ClipboardManager manager = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copied text", manager.getPrimaryClip().getItemAt(0).getText().toString());

        Recorder read = new Recorder();
        clipboard.invoke(APP_ID, "getClipboardData", new JSONObject(), read);
        assertEquals("copied text", read.success.getString("data"));
    }

    /**
     * writeFile stores text under the applet's user directory and readFile reads it back (a part of it by position
     * and length); writing outside the user directory is refused.
     */
    @Test
    public void filesAreWrittenAndReadInTheUserDirectory() throws Exception {
        FileApi3 files = new FileApi3(applet.getAppHost());
        Recorder write = new Recorder();
        files.invoke("writeFile", new JSONObject().put("filePath", "finfile://usr/notes/a.txt")
                .put("data", "hello applet").put("encoding", "utf8"), write);
        assertTrue(write.succeeded);

        Recorder read = new Recorder();
        files.invoke("readFile", new JSONObject().put("filePath", "finfile://usr/notes/a.txt")
                .put("encoding", "utf8").put("position", 6).put("length", 6), read);
        assertEquals("applet", read.success.getString("data"));

        Recorder refused = new Recorder();
        files.invoke("writeFile", new JSONObject().put("filePath", "finfile://tmp_a.txt").put("data", "x"), refused);
        assertTrue(refused.failed);
        assertTrue(refused.failure.getString("errMsg").contains("permission denied"));
    }

    /**
     * getSystemInfoSync answers the device, the window in page px (pixels over density) and the settings in one
     * object.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void systemInfoGivesTheWindowInPagePixels() throws Exception {
        JSONObject info = new JSONObject(new SystemInfoApi2(applet.getAppHost()).invoke("getSystemInfoSync", new JSONObject()));
        assertEquals("getSystemInfoSync:ok", info.getString("errMsg"));
        assertEquals("android", info.getString("platform"));
        assertEquals(2.0, info.getDouble("pixelRatio"), 0.001);
        assertEquals(360.0, info.getDouble("windowWidth"), 0.001);
        assertEquals(640.0, info.getDouble("screenHeight"), 0.001);
        assertEquals("portrait", info.getString("deviceOrientation"));
    }

    /** getAppAuthorizeSetting reports a permission as authorized only once the app holds it. */
    @Test
    public void appAuthorizeSettingFollowsTheGrantedPermissions() throws Exception {
        SystemInfoApi2 systemInfo = new SystemInfoApi2(applet.getAppHost());
        JSONObject before = new JSONObject(systemInfo.invoke("getAppAuthorizeSetting", new JSONObject()));
        assertEquals("denied", before.getString("cameraAuthorized"));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        JSONObject after = new JSONObject(systemInfo.invoke("getAppAuthorizeSetting", new JSONObject()));
        assertEquals("authorized", after.getString("cameraAuthorized"));
        assertEquals("denied", after.getString("microphoneAuthorized"));
    }

    /**
     * setScreenBrightness sets the applet window's brightness, clamped to 0..1, which getScreenBrightness reads back;
     * setKeepScreenOn keeps the window's screen on and lets it go again.
     */
    @Test
    public void screenBrightnessAndKeepOnApplyToTheAppletWindow() throws Exception {
        ScreenApi screen = new ScreenApi(applet.getAppHost());
        screen.invoke("setScreenBrightness", new JSONObject().put("value", 1.5), new Recorder());
        assertEquals(1.0f, applet.getWindow().getAttributes().screenBrightness, 0.001f);
        Recorder read = new Recorder();
        screen.invoke("getScreenBrightness", new JSONObject(), read);
        assertEquals(1.0, read.success.getDouble("value"), 0.001);

        int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        screen.invoke("setKeepScreenOn", new JSONObject().put("keepScreenOn", true), new Recorder());
        assertEquals(keepOn, applet.getWindow().getAttributes().flags & keepOn);
        screen.invoke("setKeepScreenOn", new JSONObject().put("keepScreenOn", false), new Recorder());
        assertEquals(0, applet.getWindow().getAttributes().flags & keepOn);
    }

    /** addRequestCache keeps a response that getRequestCache hands back while fresh; an expired one comes without data. */
    @Test
    public void requestCacheAnswersOnlyFreshData() throws Exception {
        RequestCacheSyncApi cache = new RequestCacheSyncApi(applet.getAppHost());
        cache.invoke("addRequestCache", new JSONObject().put("cacheId", "list").put("data", "cached body")
                .put("createTime", System.currentTimeMillis()).put("maxAge", 60_000), new Recorder());
        cache.invoke("addRequestCache", new JSONObject().put("cacheId", "old").put("data", "stale")
                .put("createTime", 1000).put("maxAge", 500), new Recorder());

        JSONObject fresh = new JSONObject(cache.invoke("getRequestCache", new JSONObject().put("cacheId", "list")));
        assertEquals("cached body", fresh.getJSONObject("data").getString("data"));
        JSONObject old = new JSONObject(cache.invoke("getRequestCache", new JSONObject().put("cacheId", "old")));
        assertEquals("old", old.getJSONObject("data").getString("cacheId"));
        assertFalse(old.getJSONObject("data").has("data"));
    }

    /**
     * navigateToMiniProgram asks the main process to open the other applet from this applet's store; the tree's
     * host has no store, so that applet's screen opens on the 11002 refusal and the call fails. An applet can't
     * navigate to itself.
     */
    @Test
    public void navigateToMiniProgramOpensTheOtherApplet() throws Exception {
        NavigateApi navigate = new NavigateApi(applet.getAppHost());
        Recorder self = new Recorder();
        navigate.invoke("navigateToMiniProgram", new JSONObject().put("appId", APP_ID), self);
        assertTrue(self.failed);

        Recorder other = new Recorder();
        navigate.invoke("navigateToMiniProgram", new JSONObject().put("appId", "fc2000000000006").put("path", "pages/a?x=1"), other);
        for (long end = System.nanoTime() + 30_000_000_000L; !other.failed && end > System.nanoTime(); Thread.sleep(10)) {
            ShadowLooper.idleMainLooper();
        }
        assertTrue(other.failed);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FinAppHomeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("fc2000000000006", new JSONObject(started.getStringExtra("EXTRA_FIN_APP_INFO")).getString("appId"));
        assertEquals(11002, new JSONObject(started.getStringExtra(FinAppHomeActivity.EXTRA_ERROR)).getInt("errCode"));
    }
}

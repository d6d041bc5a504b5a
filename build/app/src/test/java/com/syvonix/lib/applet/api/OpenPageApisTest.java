package com.syvonix.lib.applet.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;

import com.syvonix.lib.applet.apppage.AppPage;
import com.syvonix.lib.applet.interfaces.ILivePlayer;
import com.syvonix.lib.applet.interfaces.ILivePusher;
import com.syvonix.lib.applet.interfaces.INativeView;
import com.syvonix.lib.applet.main.host.Host;
import com.syvonix.lib.applet.model.LivePlayerParams;
import com.syvonix.lib.applet.model.LivePusherParams;
import com.syvonix.lib.applet.model.ShowNativeViewParams;
import com.syvonix.lib.applet.modules.log.FLog;
import com.syvonix.lib.applet.service.ServiceView;
import com.syvonix.xlog.XLogLevel;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The applet APIs that act on the page in front: called by name once the page stack holds "pages/index". */
public class OpenPageApisTest extends AppletApiCase {

    private AppPage openPage() {
        WebApisManager web = new WebApisManager(host, host.appletHostValue(), host.getFinStoreConfig());
        web.onCreate();
        host.attachApis(web, apis, new ServiceView(host));
        host.getPageManager().navigateTo("pages/index", "appLaunch");
        return host.getCurrentPage();
    }

    /** A call of the page's own JS to its page core, through the page's PageJSBridge. */
    private static void pageCall(AppPage page, String method, JSONObject arg) {
        page.pageCore.getPageWebView().getPageJSBridge().invokeCallback(method, arg.toString(), "9");
    }

    @Test
    public void pageScrollToScrollsTheReadyPageOnly() throws Exception {
        JSONObject to = new JSONObject().put("scrollTop", 40).put("duration", 0).put("scrollId", "s");
        assertEquals("fail", call("pageScrollTo", to).kind);
        AppPage page = openPage();
        assertEquals("fail", call("pageScrollTo", to).kind);
        page.pageCore.getPageWebView().getPageJSBridge().publish("custom_event_viewReady", null, null);
        assertEquals("success", call("pageScrollTo", to).kind);
        assertEquals(40, page.pageCore.getPageWebView().getInnerView().getScrollY());
        assertEquals("fail", call("pageScrollTo", new JSONObject()).kind);
    }

    @Test
    public void shareMenuTurnsThePageForwardMenuOnAndOff() throws Exception {
        AppPage page = openPage();
        assertEquals("success", call("showShareMenu", new JSONObject()).kind);
        assertEquals(Boolean.TRUE, page.pageCore.getShowForwardMenuByAppletApi());
        call("hideShareMenu", new JSONObject().put("menus", new JSONArray().put("shareTimeline")));
        assertEquals(Boolean.TRUE, page.pageCore.getShowForwardMenuByAppletApi());
        assertEquals("success", call("hideShareMenu", new JSONObject()).kind);
        assertEquals(Boolean.FALSE, page.pageCore.getShowForwardMenuByAppletApi());
    }

    /**
     * A trim warning goes to the service layer as its level bucket while the applet asks for it; behind the refusal
     * the loader has no service and drops it, saying so in the SDK's log, which is where it is seen here.
     */
    @Test
    public void memoryWarningSendsTheTrimLevelToTheServiceWhileEnabled() throws Exception {
        FLog.INSTANCE.updateLogConfig$app(app, true, false, XLogLevel.LEVEL_VERBOSE, app.getFilesDir(), 0);
        try {
            assertEquals("success", call("onMemoryWarning", new JSONObject().put("enable", true)).kind);
            applet.onTrimMemory(80);
            applet.onTrimMemory(7);
            assertEquals("success", call("onMemoryWarning", new JSONObject()).kind);
            applet.onTrimMemory(5);
        } finally {
            FLog.INSTANCE.updateLogConfig$app(app, false, true, XLogLevel.LEVEL_NONE, app.getFilesDir(), 0);
        }
        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("miniprogram:FinAppletLoader")) {
            sent.add(item.msg.replaceAll(".*event:(\\S+) params:(\\S+).*", "$1 $2"));
        }
        assertEquals(Arrays.asList("onMemoryWarningCallback {\"level\":15}", "onMemoryWarningCallback {\"level\":10}"), sent);
    }

    /** The host app's live player, as it registers one under "live-player": each command answers its own name. */
    public static final class Player implements ILivePlayer {
        private ShowNativeViewParams show;
        public Player(Host host) {}
        @Override public ShowNativeViewParams getShowNativeViewParams() { return show; }
        @Override public LivePlayerParams getLivePlayerParams() { return null; }
        @Override public int getState() { return 0; }
        @Override public void setBooleanValue(String key, boolean value) {}
        @Override public boolean getBooleanValue(String key) { return false; }
        @Override public View onCreateLivePlayer(Context c, LivePlayerParams p, ShowNativeViewParams s, Callback cb) {
            show = s;
            return new View(c);
        }
        @Override public void onUpdateLivePlayer(Context c, LivePlayerParams p, ShowNativeViewParams s, View v) {}
        @Override public void onDestroyLivePlayer(Context c, String id, View v) {}
        @Override public EventHandler onCreateEventHandler(Context c, String id, View v) { return answering(EventHandler.class); }
        @Override public void onPagePause(boolean system) {}
        @Override public void onPageResume(boolean system) {}
    }

    /** The host app's live pusher, likewise. */
    public static final class Pusher implements ILivePusher {
        private ShowNativeViewParams show;
        public Pusher(Host host) {}
        @Override public ShowNativeViewParams getShowNativeViewParams() { return show; }
        @Override public LivePusherParams getLivePusherParams() { return null; }
        @Override public int getState() { return 0; }
        @Override public void setBooleanValue(String key, boolean value) {}
        @Override public boolean getBooleanValue(String key) { return false; }
        @Override public View onCreateLivePusher(Context c, LivePusherParams p, ShowNativeViewParams s, Callback cb) {
            show = s;
            return new View(c);
        }
        @Override public void onUpdateLivePusher(Context c, LivePusherParams p, ShowNativeViewParams s, View v) {}
        @Override public void onDestroyLivePusher(Context c, String id, View v) {}
        @Override public EventHandler onCreateEventHandler(Context c, String id, View v) { return answering(EventHandler.class); }
        @Override public void onPagePause(boolean system) {}
        @Override public void onPageResume(boolean system) {}
    }

    /** An event handler whose every command answers success with {"did": command}. */
    private static <T> T answering(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            ((INativeView.ICallback) args[1]).onSuccess(Collections.singletonMap("did", method.getName()));
            return null;
        }));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void liveAndNativeViewTasksReachTheViewOfTheirId() throws Exception {
        AppPage page = openPage();
        Map<String, String> classes = host.getNativeViewClassNames();
        classes.put("live-player", Player.class.getName());
        classes.put("live-pusher", Pusher.class.getName());
        JSONObject style = new JSONObject().put("width", 100).put("height", 50);
        JSONObject task = new JSONObject().put("nativeViewId", "v1").put("data", new JSONObject());

        assertNull(call("invokeLivePlayerTask", task.put("eventName", "liveplayerPause")).kind);
        pageCall(page, "showLivePlayer", new JSONObject().put("nativeViewId", "v1").put("style", style));
        assertEquals("{\"did\":\"liveplayerPause\"}", call("invokeLivePlayerTask", task).result.toString());

        pageCall(page, "showLivePusher", new JSONObject().put("nativeViewId", "v1").put("style", style).put("params", new JSONObject()));
        assertEquals("{\"did\":\"livePusherStart\"}",
                call("invokeLivePusherTask", task.put("eventName", "livePusherStart")).result.toString());

        pageCall(page, "showNativeView", new JSONObject().put("nativeViewId", "n1").put("type", "live-player").put("style", style));
        assertEquals("{\"did\":\"livePlayerMute\"}", call("invokeNativeViewTask",
                task.put("nativeViewId", "n1").put("eventName", "livePlayerMute")).result.toString());
    }
}

package com.syvonix.lib.applet.api;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.syvonix.lib.applet.client.FinAppClient;
import com.syvonix.lib.applet.client.FinAppConfig;
import com.syvonix.lib.applet.client.FinAppInfo;
import com.syvonix.lib.applet.interfaces.ICallback;
import com.syvonix.lib.applet.ipc.AppletLauncher;
import com.syvonix.lib.applet.ipc.FinAppAIDLService;
import com.syvonix.lib.applet.main.FinAppHomeActivity;
import com.syvonix.lib.applet.main.host.AppHost;
import com.syvonix.lib.applet.model.Event;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * An applet's screen opened as AppletLauncher opens it, with the API modules its loader creates: each call goes
 * through ApisManager by its event name, as the applet's JS bridge sends it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppletApiCase {

    protected static final String APP_ID = "fc2000000000007";

    protected final Application app = RuntimeEnvironment.getApplication();
    protected FinAppHomeActivity applet;
    protected AppHost host;
    protected ApisManager apis;

    /** What one call answered: "success", "fail" or "cancel" with its JSON, and the activity it started. */
    protected static final class Answer implements ICallback {
        public String kind;
        public JSONObject result;
        public Intent started;
        Event event;

        @Override public void onSuccess(JSONObject r) { kind = "success"; result = r; }
        @Override public void onFail() { kind = "fail"; }
        @Override public void onFail(JSONObject r) { kind = "fail"; result = r; }
        @Override public void onCancel() { kind = "cancel"; }
        @Override public void onCancel(JSONObject r) { kind = "cancel"; result = r; }
        @Override public void startActivity(Intent intent) { started = intent; }
        @Override public void startActivityForResult(Intent intent, int requestCode) { started = intent; }
        @Override public Event getEvent() { return event; }
    }

    @Before
    public void openApplet() {
        FinAppClient.init(app, new FinAppConfig());
        FinAppAIDLService service = Robolectric.buildService(FinAppAIDLService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FinAppAIDLService.class), service.onBind(new Intent()));
        FinAppInfo info = new FinAppInfo();
        info.setAppId(APP_ID);
        info.setAppType("release");
        AppletLauncher.launch(app, info, null, new com.syvonix.lib.applet.model.Error(11002, "", ""));
        applet = Robolectric.buildActivity(FinAppHomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        host = applet.getAppHost();
        apis = new ApisManager(host, host.appletHostValue(), host.getFinStoreConfig());
        apis.onCreate();
    }

    /** An asynchronous call of {@code name}, with the main looper run until it has answered. */
    protected Answer call(String name, JSONObject param) {
        return call(apis, name, param);
    }

    /** The same through another API manager (e.g. a web view's). */
    protected static Answer call(ApisManager manager, String name, JSONObject param) {
        Answer answer = new Answer();
        answer.event = new Event(name, param.toString());
        manager.invoke(answer.event, answer);
        ShadowLooper.idleMainLooper();
        return answer;
    }

    /** A synchronous call of {@code name}: its answer as JSON. */
    protected JSONObject sync(String name, JSONObject param) throws Exception {
        return new JSONObject(apis.invokeSync(new Event(name, param.toString())));
    }
}

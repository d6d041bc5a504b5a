package com.syvonix.lib.applet.api.h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.syvonix.lib.applet.client.FinAppClient;
import com.syvonix.lib.applet.client.FinAppConfig;
import com.syvonix.lib.applet.client.FinAppInfo;
import com.syvonix.lib.applet.interfaces.ICallback;
import com.syvonix.lib.applet.ipc.AppletLauncher;
import com.syvonix.lib.applet.ipc.FinAppAIDLService;
import com.syvonix.lib.applet.main.FinAppHomeActivity;
import com.syvonix.lib.applet.model.Event;
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager;
import com.syvonix.lib.applet.modules.applet_scope.bean.AppletScopeBean;
import com.syvonix.lib.applet.modules.applet_scope.ui.AppletScopeSettingActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The applet's openSetting: the scope settings screen, and the answers the applet gets back from it. */
@RunWith(RobolectricTestRunner.class)
public class SettingApi2Test {

    private static final String APP_ID = "fc2000000000004";

    private static final class Recorder implements ICallback {
        JSONObject success;
        Intent started;
        int requestCode;

        @Override public void onSuccess(JSONObject result) { success = result; }
        @Override public void onFail() { }
        @Override public void onFail(JSONObject result) { }
        @Override public void onCancel() { }
        @Override public void onCancel(JSONObject result) { }
        @Override public void startActivity(Intent intent) { }
        @Override public void startActivityForResult(Intent intent, int requestCode) {
            started = intent;
            this.requestCode = requestCode;
        }
        @Override public Event getEvent() { return null; }
    }

    /**
     * openSetting opens the settings screen for the applet, with a switch for each answered scope; turning the
     * camera off is stored, and on the screen's return the applet gets the new authSetting (location allowed while
     * in use counts as allowed).
     */
    @Test
    public void openSettingShowsTheScopesAndReportsTheChangedAnswers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FinAppClient.init(app, new FinAppConfig());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FinAppAIDLService.class),
                Robolectric.buildService(FinAppAIDLService.class).create().get().onBind(new Intent()));
        FinAppInfo info = new FinAppInfo();
        info.setAppId(APP_ID);
        info.setAppTitle("Demo");
        info.setAppType("release");
        AppletLauncher.launch(app, info, null, new com.syvonix.lib.applet.model.Error(11002, "", ""));
        FinAppHomeActivity applet = Robolectric.buildActivity(FinAppHomeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        AppletScopeManager scopes = new AppletScopeManager(app, APP_ID);
        scopes.updateAppletScope(new AppletScopeBean("scope.userLocation", AppletScopeBean.Status.ALLOW_WHEN_USING));
        scopes.updateAppletScope(new AppletScopeBean("scope.camera", AppletScopeBean.Status.ALLOW));

        SettingApi2 api = new SettingApi2(applet.getAppHost());
        Recorder recorder = new Recorder();
        api.invoke("openSetting", new JSONObject(), recorder);
        assertEquals(AppletScopeSettingActivity.class.getName(), recorder.started.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(AppletScopeSettingActivity.class, recorder.started).setup().get();
        ViewGroup page = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Demo", ((TextView) page.getChildAt(0)).getText().toString());
        assertEquals(3, page.getChildCount());
        Switch camera = (Switch) page.getChildAt(2);
        assertEquals("scope.camera", camera.getText().toString());
        assertTrue(camera.isChecked());
        camera.setChecked(false);

        api.onActivityResult(recorder.requestCode, Activity.RESULT_OK, null, recorder);
        JSONObject authSetting = recorder.success.getJSONObject("authSetting");
        assertFalse(authSetting.getBoolean("scope.camera"));
        assertTrue(authSetting.getBoolean("scope.userLocation"));
    }
}

package com.nearme.instant.sceneservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import app.core.PermissionCallback;
import com.nearme.common.util.AppUtil;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SceneServiceProviderTest {
    private static final String PKG = "com.example.scene";

    @Test
    public void providerPromptsForUngrantedScopesAndKeepsWhatTheUserAllows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setContext(app);
        BridgeCall.useSharedPreferencesStore();
        SceneService service = ProviderManager.getDefault().getProvider(SceneService.PROVIDER_NAME);
        assertTrue(service instanceof SceneServiceProviderProxy);
        assertFalse(new JSONObject(service.getPermissions(PKG)).getBoolean("scope.home"));
        CountDownLatch answered = new CountDownLatch(1);
        AtomicReference<String> sure = new AtomicReference<>();
        service.requestPermission(PKG, "scope.home scope.company", "Demo", new PermissionCallback() {
            @Override
            public void onSure(String result) {
                sure.set(result);
                answered.countDown();
            }
        });

        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(SceneServicePermissionActivity.class.getName(),
                app.getPackageManager().resolveActivity(prompt, 0).activityInfo.name);
        Robolectric.buildActivity(SceneServicePermissionActivity.class, prompt).setup();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(answered.await(30, TimeUnit.SECONDS));
        JSONObject result = new JSONObject(sure.get());
        assertTrue(result.getBoolean("scope.home") && result.getBoolean("scope.company"));
        assertTrue(new JSONObject(service.getPermissions(PKG)).getBoolean("scope.company"));
        AtomicReference<String> granted = new AtomicReference<>();
        service.requestPermission(PKG, "scope.home", "Demo", new PermissionCallback() {
            @Override
            public void onGranted(String result) {
                granted.set(result);
            }
        });
        assertEquals("{\"scope.home\":true}", granted.get());
    }

    @Test
    public void backingOutOfThePromptCancelsTheRequest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setContext(app);
        BridgeCall.useSharedPreferencesStore();
        SceneService service = ProviderManager.getDefault().getProvider(SceneService.PROVIDER_NAME);
        AtomicReference<String> cancelled = new AtomicReference<>();
        service.requestPermission(PKG, "scope.home", "Demo", new PermissionCallback() {
            @Override
            public void onCancel() {
                cancelled.set("cancelled");
            }
        });

        Robolectric.buildActivity(SceneServicePermissionActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ShadowAlertDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();

        assertEquals("cancelled", cancelled.get());
        assertFalse(new JSONObject(service.getPermissions(PKG)).getBoolean("scope.home"));
    }

    @Test
    public void withoutTheDevicesSceneServiceNothingIsSupportedOrActive() {
        SceneService service = ProviderManager.getDefault().getProvider(SceneService.PROVIDER_NAME);

        assertFalse(service.isSuppoerNearField());
        assertFalse(service.getSceneStatus("scope.subwaySimple"));
        assertEquals("", service.getUserProfileInfo("scope.home"));
    }
}

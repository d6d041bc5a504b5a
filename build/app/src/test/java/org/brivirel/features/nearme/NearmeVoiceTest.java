package org.brivirel.features.nearme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.nearme.instant.runtime.AppRecordManager;

import org.brivirel.bridge.permission.HapCustomPermissions;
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
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class NearmeVoiceTest {
    private static final String PKG = "com.example.assistant";
    private static final String VOICE_REQUEST = "com.nearme.instant.intent.action.VoiceRequest";

    private ProviderManager previousProxy;
    private Activity activity;
    private BridgeCall page;
    private final NearmeVoice feature = new NearmeVoice();

    @Before
    public void setUp() {
        previousProxy = BridgeCall.Providers.install();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The voice assistant holds the runtime's broadcast permission.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                HapCustomPermissions.getHapPermissionReceiveBroadcast(activity));
        page = new BridgeCall(activity, PKG);
        feature.invoke(page.request(NearmeVoice.FEATURE_NAME, NearmeVoice.ACTION_VOICE_REQUEST,
                "{}"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        feature.dispose(true);
        BridgeCall.Providers.restore(previousProxy);
    }

    private void voiceRequest(String query) {
        Intent intent = new Intent(VOICE_REQUEST);
        intent.putExtra("query", query);
        activity.getApplicationContext().sendBroadcast(intent);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aVoiceRequestReachesTheReadyAppWithItsExtras() throws Exception {
        AppRecordManager.onAppReady(PKG);
        AppRecordManager.updateLifecycleStatus(AppRecordManager.Status.RESUME, PKG);

        voiceRequest("weather tomorrow");

        assertEquals("weather tomorrow",
                ((JSONObject) page.answers.get(0).getContent()).getString("query"));
    }

    @Test
    public void requestsWhileTheAppIsInTheBackgroundAreDropped() {
        AppRecordManager.onAppReady(PKG);
        AppRecordManager.updateLifecycleStatus(AppRecordManager.Status.PAUSE, PKG);

        voiceRequest("play music");

        assertTrue(page.answers.isEmpty());
    }
}

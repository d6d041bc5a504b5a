package org.brivirel.webviewfeature.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import app.core.ExtensionLoader;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.features.BridgeCall;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScreenDirectionFeatureTest {
    private Activity activity;
    private BridgeCall page;
    private AbstractExtension feature;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, "com.example.web");
        feature = new ExtensionLoader(getClass().getClassLoader()).getExtension("system.screendirection");
    }

    @Test
    public void ninetyDegreesLockLandscapeAndRevertRestoresTheFormerOrientation() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        Request set = page.request("system.screendirection", "setScreenDirection", "{\"direction\":90}");

        assertEquals(Extension.Mode.SYNC, feature.getInvocationMode(set));
        assertNull(feature.invoke(set));
        ShadowLooper.idleMainLooper();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        feature.invoke(page.request("system.screendirection", "revertScreenDirection", "{}"));
        ShadowLooper.idleMainLooper();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }

    @Test
    public void leavingFullScreenRestoresTheFormerOrientation() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        feature.invoke(page.request("system.screendirection", "setScreenDirection", "{\"direction\":-90}"));
        ShadowLooper.idleMainLooper();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.getRequestedOrientation());

        page.hybridManager.onExitFullScreen();
        ShadowLooper.idleMainLooper();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void anUnknownDirectionLeavesTheOrientation() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        feature.invoke(page.request("system.screendirection", "setScreenDirection", "{\"direction\":45}"));
        ShadowLooper.idleMainLooper();

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }
}

package org.brivirel.webviewapp.component.camera;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AbsoluteLayout;

import app.core.HybridHost;
import app.core.NativeComponentManager;

import org.brivirel.webviewapp.app.QaWebView;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class CameraComponentTest {
    @Test
    public void aPagesCameraThatCannotOpenTellsThePageOnResume() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QaWebView webView = new QaWebView(activity);
        AbsoluteLayout layout = new AbsoluteLayout(activity);
        activity.setContentView(layout);
        NativeComponentManager manager = new NativeComponentManager(webView,
                new HybridHost(activity, null, "com.example.web"), layout);
        manager.handleComponentMessage(new JSONObject("{\"action\":\"create\",\"id\":\"c1\","
                + "\"pageId\":\"1\",\"component\":\"n-camera\",\"props\":{\"binderror\":true}}"));

        ((CameraComponent) manager.getComponent("c1")).onActivityResume();

        String js = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("\"action\":\"binderror\"") && js.contains("\"id\":\"c1\"")
                && js.contains(CameraView.NO_CAMERA));
    }
}

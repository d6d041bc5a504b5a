package org.brivirel.webviewapp.component;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.AbsoluteLayout;

import app.core.HybridHost;
import app.core.NativeComponentManager;

import java.io.File;
import java.io.FileOutputStream;

import org.brivirel.webviewapp.app.QaWebView;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CoverImageComponentTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final QaWebView webView = new QaWebView(activity);

    private String createCoverImage(String props) throws Exception {
        AbsoluteLayout layout = new AbsoluteLayout(activity);
        activity.setContentView(layout);
        NativeComponentManager manager =
                new NativeComponentManager(webView,
                new HybridHost(activity, null, "com.example.web"), layout);
        manager.handleComponentMessage(new JSONObject("{\"action\":\"create\",\"id\":\"c1\","
                + "\"pageId\":\"1\",\"component\":\"n-cover-image\",\"props\":" + props + "}"));
        long end = System.currentTimeMillis() + 30000;
        String js = null;
        while (js == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            js = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
        }
        return js;
    }

    @Test
    public void aPagesCoverImageLoadsItsSourceAndTellsThePage() throws Exception {
        File image = new File(activity.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        String js = createCoverImage("{\"bindload\":true,\"src\":\"" + Uri.fromFile(image) + "\"}");

        assertTrue(js, js.contains("\"type\":\"eventhandle\"") && js.contains("\"action\":\"bindload\"")
                && js.contains("\"id\":\"c1\""));
    }

    @Test
    public void anUnreadableSourceIsABindErrorEvent() throws Exception {
        String js = createCoverImage("{\"binderror\":true,\"src\":\""
                + Uri.fromFile(new File(activity.getCacheDir(), "absent.png")) + "\"}");

        assertTrue(js, js.contains("\"action\":\"binderror\"") && js.contains("\"error\""));
    }
}

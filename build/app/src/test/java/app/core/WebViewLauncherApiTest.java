package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import java.util.Map;

import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.runtime.Runtime;
import org.brivirel.runtime.RuntimeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class WebViewLauncherApiTest {

    private static RuntimeActivity appScreen() {
        Runtime.getInstance().onCreate(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("hap://app/com.example.caller/index"));
        return Robolectric.buildActivity(RuntimeActivity.class, intent).setup().get();
    }

    private static String lastScript(WebView webView) throws InterruptedException {
        for (int i = 0; i < 3000 && Shadows.shadowOf(webView).getLastEvaluatedJavascript() == null; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return Shadows.shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void aPageOpensAnotherAppThroughTheRouterAndHearsSuccess() throws Exception {
        RuntimeActivity activity = appScreen();
        WebView webView = new WebView(activity);
        ProviderManager previous = BridgeCall.Providers.install();
        try {
            OpeningRouter router = new OpeningRouter();
            ProviderManager.getDefault().addProvider("router.open", router);

            boolean accepted = new WebViewLauncherApi(activity, webView)
                    .open("{\"packageName\":\"com.example.target\",\"path\":\"/detail\",\"callbackFunc\":\"done\","
                            + "\"appParams\":\"{\\\"id\\\":7}\"}");

            assertTrue(accepted);
            String script = lastScript(webView);
            assertTrue(script, script.startsWith("done({\"code\":200"));
            assertEquals("com.example.caller>com.example.target/detail{id=7}", router.opened);
        } finally {
            BridgeCall.Providers.restore(previous);
        }
    }

    @Test
    public void openingItsOwnPackageIsRefusedWithCode300() throws Exception {
        RuntimeActivity activity = appScreen();
        WebView webView = new WebView(activity);

        boolean accepted = new WebViewLauncherApi(activity, webView)
                .open("{\"packageName\":\"com.example.caller\",\"callbackFunc\":\"done\"}");

        assertFalse(accepted);
        assertEquals("done({\"code\":300,\"msg\":\"invalid package:com.example.caller\"})", lastScript(webView));
    }

    @Test
    public void theOpenedAppsResultReachesOnResultFunc() throws Exception {
        RuntimeActivity activity = appScreen();
        WebView webView = new WebView(activity);
        ProviderManager previous = BridgeCall.Providers.install();
        try {
            new WebViewLauncherApi(activity, webView).open("{\"packageName\":\"com.example.target\",\"onResultFunc\":\"back\"}");
            activity.getHybridView().getHybridManager().onActivityResult(1002, Activity.RESULT_OK, null);

            assertEquals("back({\"code\":200})", lastScript(webView));
        } finally {
            BridgeCall.Providers.restore(previous);
        }
    }

    /** The app's "router.open" provider; this one lets every app open every page. */
    private static final class OpeningRouter implements RouterProvider {
        String opened;

        @Override
        public boolean canOpen(int type, String fromPkg, String toPkg, String toPage, Map<String, String> params) {
            return true;
        }

        @Override
        public boolean openForResult(Context context, int reqCode, int type, String fromPkg, String pkg, String page,
                Map<String, String> params) {
            opened = fromPkg + ">" + pkg + page + params;
            return true;
        }
    }
}

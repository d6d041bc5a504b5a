package com.nearme.play.sdk.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.nearme.common.util.AppUtil;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.network.extend.EngineConfigManager;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTabMini;
import com.nearme.play.sdk.task.floating.fragment.FloatingFrameTabMiniFragment;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The game web page's "android" interface: H5WebActivity adds it only for a page whose domain the
 * engine config lists (here the config cached from the server's last answer).
 */
@RunWith(RobolectricTestRunner.class)
public class H5WebViewJsInterfaceTest {
    private static final String PAGE = "https://game.example.com/welfare.html";

    @Before
    public void cachedEngineConfigListsTheGameDomain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setContext(app);
        app.getSharedPreferences("engine_config", Context.MODE_PRIVATE).edit()
                .putString("config", "{\"webview_common_js_wl\":[\"game.example.com\"]}").commit();
        EngineConfigManager.getInstance().init(null);
        long end = System.currentTimeMillis() + 30_000;
        while (!EngineConfigManager.getInstance().isInWebViewCommonJsWl(PAGE) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    private static Object pageInterface(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5WebActivity.Launcher0.class)
                .putExtra(H5WebActivity.INTENT_KEY_URL, url);
        H5WebActivity activity = Robolectric.buildActivity(H5WebActivity.Launcher0.class, intent).setup().get();
        WebView webView = (WebView) ((LinearLayout) activity.findViewById(R.id.ll_web_layout)).getChildAt(0);
        return shadowOf(webView).getJavascriptInterface("android");
    }

    @Test
    public void listedPageAsksWhetherAnAppIsInstalled() {
        H5WebViewJsInterface android = (H5WebViewJsInterface) pageInterface(PAGE);
        assertTrue(android.isInstalled(RuntimeEnvironment.getApplication().getPackageName()));
        assertFalse(android.isInstalled("com.example.absent"));
    }

    @Test
    public void pageOfAnotherDomainGetsNoInterface() {
        assertNull(pageInterface("https://evilgame.example.com.attacker.example/welfare.html"));
    }

    @Test
    public void openGameRefusesAUrlThatIsNoGame() {
        H5WebViewJsInterface android = (H5WebViewJsInterface) pageInterface(PAGE);
        assertEquals(2, android.openGame("https://game.example.com/other.html"));
        assertEquals(3, android.openGame("hap://game/"));
    }

    @Test
    public void linkToAnotherSiteLeavesThePageWithTheInterface() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5WebActivity.Launcher0.class)
                .putExtra(H5WebActivity.INTENT_KEY_URL, PAGE);
        H5WebActivity activity = Robolectric.buildActivity(H5WebActivity.Launcher0.class, intent).setup().get();
        WebView webView = (WebView) ((LinearLayout) activity.findViewById(R.id.ll_web_layout)).getChildAt(0);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        client.shouldOverrideUrlLoading(webView, "https://game.example.com/rule.html");
        assertEquals("https://game.example.com/rule.html", shadowOf(webView).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(webView, "https://news.example.org/");
        assertEquals("https://game.example.com/rule.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("https://news.example.org/", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void floatingMiniTabKeepsItsOwnSiteAndSendsOthersToTheBrowser() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FloatingFrameTabMini tab = new FloatingFrameTabMini();
        tab.setTypeData(List.of("https://mini.example.com/games.html"));
        FloatingFrameTabMiniFragment fragment = new FloatingFrameTabMiniFragment(tab);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        WebView webView = fragment.getView().findViewById(R.id.miniWeb);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        client.shouldOverrideUrlLoading(webView, "https://mini.example.com/more.html");
        assertEquals("https://mini.example.com/more.html", shadowOf(webView).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(webView, "https://news.example.org/");
        assertEquals("https://mini.example.com/more.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("https://news.example.org/", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }
}

package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.brivirel.bridge.HybridRequest;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppManifestTest {
    private static final String ROUTER = "{\"entry\":\"Home\",\"errorPage\":\"Gone\",\"pages\":{"
            + "\"Home\":{\"component\":\"index\",\"path\":\"/home\"},"
            + "\"Web\":{\"component\":\"web\",\"filter\":{\"view\":{\"uri\":\"https?://.*\"}}}}}";

    @Test
    public void routerResolvesEntryFilterAndErrorPage() throws Exception {
        AppManifest manifest = AppManifest.parse(new JSONObject(ROUTER));

        assertSame(manifest.getPage("Home"), manifest.findPageByPath("/"));
        assertEquals("/Web", manifest.findPageByRequest(
                new HybridRequest.Builder().uri("https://example.com/a").build()).getPath());
        assertNull(manifest.findPageByRequest(new HybridRequest.Builder().uri("tel:123").build()));
        // "Gone" names no page: the built-in error page stands in.
        assertSame(manifest.getErrorPage(true), manifest.getErrorPage(false));
    }

    @Test
    public void webPagesTakeTheGlobalRefreshUnlessTheySetTheirOwn() throws Exception {
        GlobalConfig global = GlobalConfig.parse(new JSONObject("{\"enablePullDownRefresh\":true}"));
        JSONObject pages = new JSONObject("{\"a\":{},\"b\":{\"enablePullDownRefresh\":false}}");

        assertTrue(PageConfig.parseRouterPages(pages, global).get("a").isRefreshEnabled());
        assertEquals(false, PageConfig.parseRouterPages(pages, global).get("b").isRefreshEnabled());
    }
}

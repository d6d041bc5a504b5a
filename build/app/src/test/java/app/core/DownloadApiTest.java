package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.v100800.ProviderObserver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The store download api's support check (DownloadApi.enableSupport) and the launch rules of the
 * oaps requests under it, OapsNavigator's and the book client's (AppJumper): a store answers only
 * when it is installed and declares oaps.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadApiTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        DownloadApi.InstanceHolder.instance = new DownloadApi();
        ProviderInfo info = new ProviderInfo();
        info.authority = "oaps_mk";
        Robolectric.buildContentProvider(OapsClientTest.StoreProvider.class).create(info);
        OapsClientTest.StoreProvider.calls.clear();
    }

    private void installMarket(int oapsVersion) {
        PackageInfo market = new PackageInfo();
        market.packageName = PackageNameConstants.getMarketPackage();
        market.versionCode = 90000;
        market.applicationInfo = new ApplicationInfo();
        market.applicationInfo.packageName = market.packageName;
        market.applicationInfo.enabled = true;
        if (oapsVersion > 0) {
            market.applicationInfo.metaData = new Bundle();
            market.applicationInfo.metaData.putInt("oaps_version_code", oapsVersion);
        }
        shadowOf(context.getPackageManager()).installPackage(market);
    }

    private DownloadApi init() {
        return DownloadApi.getInstance().init(context, new DownloadApiConfig().setKey("key-1").setSecret("s"));
    }

    @Test
    public void withoutTheMarketTheDownloadApiIsNotSupported() {
        assertFalse(init().enableSupport());
        assertTrue(OapsClientTest.StoreProvider.calls.isEmpty());
    }

    @Test
    public void anInstalledMarketThatDeclaresOapsIsAskedForItsDownloadPath() {
        installMarket(319);

        assertTrue(init().enableSupport());

        Uri sent = OapsClientTest.StoreProvider.calls.get(0);
        assertEquals("/support", sent.getPath());
        assertEquals("/dl/x", sent.getQueryParameter("targetPath"));
        assertEquals("key-1", sent.getQueryParameter("enterId"));
    }

    @Test
    public void aMarketWithoutOapsHasNoFallbackLaunch() {
        installMarket(0);

        assertFalse(AppJumper.canLaunchUri(context, "oaps://mk/dl/v2"));
        assertTrue(OapsClientTest.StoreProvider.calls.isEmpty());
    }

    @Test
    public void aPageLaunchOutsideTheProviderWhitelistFailsTheCompatibilityWay() {
        installMarket(319);
        List<Map<String, Object>> answers = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        ParamsWriter.of(params).setScheme("oaps").setHost("mk").setPath("/dt");

        AppJumper.launch(context, params, new ActionCallback() {
            @Override
            public void onResponse(ActionResponse response) {
            }

            @Override
            public void onResponse(Map<String, Object> request, android.database.Cursor response) {
                answers.add(OapsClient.readResponse(response));
            }
        });

        assertEquals(-8L, answers.get(0).get("code"));
        assertEquals("fail: fail to launch by compatibility way", answers.get(0).get("message"));
        assertTrue(OapsClientTest.StoreProvider.calls.isEmpty());
    }

    @Test
    public void aRequestedUriGoesToTheStoresProviderAndItsAnswerComesBack() {
        installMarket(319);
        List<Object> answers = new ArrayList<>();

        OapsNavigator.requestData(context, "oaps://mk/dl/v2?pkg=com.example.book", null, new ActionCallback() {
            @Override
            public void onResponse(ActionResponse response) {
            }

            @Override
            public void onResponse(Map<String, Object> request, android.database.Cursor response) {
                answers.add(OapsClient.readResponse(response).get("pkg"));
            }
        });
        shadowOf(ProviderObserver.handler.getLooper()).idle();

        assertEquals("[com.example.book]", answers.toString());
        assertEquals("/support", OapsClientTest.StoreProvider.calls.get(0).getPath());
        assertEquals("/dl/v2", OapsClientTest.StoreProvider.calls.get(1).getPath());
    }

    @Test
    public void aGameCenterPageWithoutTheGameCenterIsAnsweredMinusNine() {
        List<Integer> codes = new ArrayList<>();

        OapsNavigator.openHome(context, null, new ActionCallback() {
            @Override
            public void onResponse(ActionResponse response) {
                codes.add(((Result2) response).code);
            }
        }, null);

        assertEquals("[-9]", codes.toString());
    }

    private static ResultCallback collect(List<Map<String, Object>> results) {
        return new ResultCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(Map<String, Object> response) {
                results.add(response);
            }
        };
    }

    @Test
    public void theBookClientsQueryGoesToTheMarketAndItsAnswerReachesTheCallback() {
        installMarket(319);
        OapsBookClient client = new OapsBookClient(context, "13", "key-1");
        List<Map<String, Object>> results = new ArrayList<>();

        assertEquals(OapsBookClient.RESULT_SECOND, client.checkInstalled());
        client.queryBook(collect(results));
        shadowOf(ProviderObserver.handler.getLooper()).idle();

        assertEquals(1L, results.get(0).get("code"));
        Uri sent = OapsClientTest.StoreProvider.calls.get(1);
        assertEquals("/book/sql2", sent.getPath());
        assertEquals("12", sent.getQueryParameter("tp"));
        assertEquals("13", sent.getQueryParameter("channel"));
    }

    @Test
    public void aBookClientOfAnotherChannelAnswersZeroWithoutAsking() {
        List<Map<String, Object>> results = new ArrayList<>();

        new OapsBookClient(context, "7", "key-1").queryBook(collect(results));

        assertEquals("0", results.get(0).get("code"));
        assertTrue(OapsClientTest.StoreProvider.calls.isEmpty());
    }
}

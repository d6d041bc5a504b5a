package org.brivirel.features.nearme;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import app.core.NearmePackageProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NearmePackageTest {
    private ProviderManager previousProxy;
    private BridgeCall page;
    private final NearmePackage feature = new NearmePackage();
    private final List<String> started = new ArrayList<>();

    /** The host's store download service, as it serves "nearmePackageProvider". */
    private final NearmePackageProvider store = new NearmePackageProvider() {
        public void addListener(ProviderListener listener) {}
        public void removeListener(ProviderListener listener) {}
        public Response autoDownload(HashMap<String, String> downApps, HashMap<String, String> eApp) { return null; }
        public boolean support(Context context) { return true; }
        public void start(Context context, String pkg, String usage, String con, String ref) {}
        public void startForStat(Context context, String pkg, String usage, String con, String ref,
                String detailStyle, String transferStatData) {}
        public void startForStatWithData(Context context, String pkg, String usage, String con, String ref,
                String detailStyle, String transferStatData, Map<String, String> data) {
            started.add(pkg + " " + usage + " " + con + " " + data.get("E_app") + " " + data.get("is_check_support"));
        }
        public void pause(Context context, String pkg) {}
        public void cancel(Context context, String pkg) {}
        public void getStatus(Context context, String declaredPackage) {}
    };

    @Before
    public void setUp() {
        previousProxy = BridgeCall.Providers.install();
        ProviderManager.getDefault().addProvider("nearmePackageProvider", store);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, "com.example.shop");
    }

    @After
    public void tearDown() {
        BridgeCall.Providers.restore(previousProxy);
    }

    @Test
    public void downloadStartsTheStoreDownloadOnceUntilItReportsBack() {
        String params = "{\"package\":\"com.example.game\",\"channel\":\"ch1\",\"tk_con\":\"c\"}";
        feature.invoke(page.request(NearmePackage.NAME, NearmePackage.ACTION_DOWNLOAD, params));
        feature.invoke(page.request(NearmePackage.NAME, NearmePackage.ACTION_DOWNLOAD, params));

        assertEquals("[com.example.game ch1 c com.example.shop 0]", started.toString());
        assertEquals(Response.CODE_SUCCESS, page.answers.get(0).getCode());
        assertEquals("package already installing:-1", page.answers.get(1).getContent());
    }

    @Test
    public void floatWindowRefusesACountdownWithoutItsTime() {
        feature.invoke(page.request(NearmePackage.NAME, NearmePackage.ACTION_FLOAT_WINDOW,
                "{\"mode\":\"countdown\",\"countdownText\":\"s\",\"content\":\"Open\",\"destPkg\":\"com.example.game\"}"));

        assertEquals(202, page.answers.get(0).getCode());
        assertEquals("illegalParams:,countdown is illegal", page.answers.get(0).getContent());
    }
}

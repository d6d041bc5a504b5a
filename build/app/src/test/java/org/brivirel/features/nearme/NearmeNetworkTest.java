package org.brivirel.features.nearme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class NearmeNetworkTest {
    private static final String PARAMS =
            "{\"type\":\"wifi\",\"startTime\":0,\"endTime\":1000,\"top\":3}";
    private Activity activity;
    private BridgeCall page;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, "com.example.game");
    }

    @Test
    public void withoutTheStatsPermissionTheUsageIsRefusedWith804() {
        Response returned = new NearmeNetwork().invoke(page.request(NearmeNetwork.FEATURE_NAME,
                NearmeNetwork.ACTION_GET_TRAFFIC_DATA_USAGE, PARAMS));

        assertSame(Response.SUCCESS, returned);
        assertEquals(804, page.answers.get(0).getCode());
    }

    @Test
    public void withThePermissionTheUsageIsAnsweredWithByteCounters() throws Exception {
        Shadows.shadowOf(activity.getApplication())
                .grantPermissions("android.permission.UPDATE_APP_OPS_STATS");
        AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        Shadows.shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                activity.getPackageName(), AppOpsManager.MODE_ALLOWED);

        Response returned = new NearmeNetwork().invoke(page.request(NearmeNetwork.FEATURE_NAME,
                NearmeNetwork.ACTION_GET_TRAFFIC_DATA_USAGE, PARAMS));

        assertSame(Response.SUCCESS, returned);
        JSONObject usage = (JSONObject) page.answers.get(0).getContent();
        assertEquals(0L, usage.getLong("totalBytes"));
        assertEquals(usage.getLong("totalBytes"), usage.getLong("rxBytes") + usage.getLong("txBytes"));
    }
}

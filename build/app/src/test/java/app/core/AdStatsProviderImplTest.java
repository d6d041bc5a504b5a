package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The "AdProvider" as the started app's provider table makes it. */
@RunWith(RobolectricTestRunner.class)
public class AdStatsProviderImplTest {

    private static AdProvider adProvider() {
        RuntimeEnvironment.getApplication();
        return ProviderManager.getDefault().getProvider("AdProvider");
    }

    @Test
    public void theRunsAdReportCountsEachUnitsLoadsAndFailures() {
        AdProvider provider = adProvider();
        provider.monitorAdLoad("native", "adunitid", "u1");
        provider.monitorAdLoad("native", "adunitid", "u1");
        provider.monitorAdFail("native", "adunitid", "u1", 1004, "no ad", true);
        // a failure of a unit never loaded is not counted
        provider.monitorAdFail("native", "adunitid", "u2", 1004, "no ad", true);
        provider.addDetail("native_template_ad", "42");

        Map<String, String> report = provider.buildReport("t1");
        assertEquals("1", report.get("ad_count"));
        JSONArray monitor = JSON.parseArray(report.get("ad_monitor"));
        assertEquals(1, monitor.size());
        JSONObject unit = monitor.getJSONObject(0);
        assertEquals(2, unit.getIntValue("count"));
        assertEquals(1, unit.getIntValue("errCode1004"));
        assertEquals(1, unit.getIntValue("rawError1004"));
        assertEquals("0.5", unit.getString("fail_radio"));
        // the SDK's "no ad" as the platform reports it
        assertEquals(1004, provider.getErrorCode(10002));
        assertEquals("load fail,detail:response ad list is null,rawError=[10002]",
                provider.getErrorMessage(10002, "load fail"));
    }

    @Test
    public void leavingWhileNoExitAdIsLoadedFinishesTheAppAtOnce() throws Exception {
        BridgeCall.useSharedPreferencesStore();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdProvider provider = adProvider();

        provider.prepareExitAd("com.example.demo", activity);
        provider.destroyExitAd();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
    }
}

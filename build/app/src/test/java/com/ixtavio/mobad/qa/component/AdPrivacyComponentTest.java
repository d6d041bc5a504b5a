package com.ixtavio.mobad.qa.component;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.heytap.msp.mobad.api.params.INativeAdvanceComplianceInfo;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.ixtavio.mobad.qa.data.NativeAdvanceDataWrapper;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdPrivacyComponentTest {

    private static <T> T answering(Class<T> type, Map<String, Object> values) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> values.get(method.getName())));
    }

    private static LinearLayout linksOf(Map<String, Object> complianceUrls) throws Exception {
        Map<String, Object> ad = new HashMap<>();
        ad.put("getTitle", "A game");
        ad.put("getDesc", "Play it");
        if (complianceUrls != null) {
            ad.put("getComplianceInfo", answering(INativeAdvanceComplianceInfo.class, complianceUrls));
        }
        AdPrivacyComponent component = new AdPrivacyComponent(RuntimeEnvironment.getApplication(), null);
        component.applyStyle(new JSONObject().put("privacyStyle", "light").put("fontSize", 10),
                new NativeAdvanceDataWrapper("ad-1", answering(INativeAdvanceData.class, ad)));
        return (LinearLayout) ((RelativeLayout) component.getView()).getChildAt(1);
    }

    @Test
    public void theLinksShownAreTheOnesWhoseUrlsTheAdHasNotItsTitleAndDescription() throws Exception {
        Map<String, Object> urls = new HashMap<>();
        urls.put("getPrivacyUrl", "https://example.com/privacy");
        LinearLayout links = linksOf(urls);
        assertEquals(1, links.getChildCount());
        assertEquals("隐私", ((TextView) links.getChildAt(0)).getText().toString());

        assertEquals(0, linksOf(null).getChildCount());
    }
}

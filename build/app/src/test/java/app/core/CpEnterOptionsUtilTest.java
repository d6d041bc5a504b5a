package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The referrer a game link carries in _REFER_ reaches the game inside referrerInfo.extraData.
 */
@RunWith(RobolectricTestRunner.class)
public class CpEnterOptionsUtilTest {

    @Test
    public void referrerKeysGoIntoExtraData() throws Exception {
        Intent intent = new Intent().putExtra("raw_hap_uri",
                "hap://game/com.example.game?_REFER_=" + Uri.encode("{\"from\":\"card\"}"));

        String options = CpEnterOptionsUtil.buildLaunchInfo(intent, false).getOptions();
        JSONObject referrerInfo = new JSONObject(options).getJSONObject("referrerInfo");
        assertEquals("card", referrerInfo.getJSONObject("extraData").getString("from"));
        assertFalse(referrerInfo.has("from"));
    }
}

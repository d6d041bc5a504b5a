package org.brivirel.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TelecomTest {
    @Test
    public void getTelecomInfoAnswersTheSimOperator() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TelephonyManager telephony = (TelephonyManager) activity.getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setSimOperator("46000");
        shadowOf(telephony).setSimOperatorName("Example Mobile");
        shadowOf(telephony).setIsNetworkRoaming(true);
        BridgeCall page = new BridgeCall(activity, "com.example.telecom");

        page.invoke(Telecom.FEATURE_NAME, Telecom.ACTION_GET_TELECOM_INFO, "{}");

        assertTrue(page.awaitAnswers(1));
        JSONObject info = (JSONObject) page.answers.get(0).getContent();
        assertEquals("46000", info.getString("operator"));
        assertEquals("Example Mobile", info.getString("operatorName"));
        assertTrue(info.getBoolean("roaming"));
    }
}

package com.oplus.pay.opensdk.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.client.platform.opensdk.pay.PayResponse;
import com.oplus.pay.opensdk.eum.PaySdkEnum;

import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The pay SDK's result notice: a failed check is broadcast to the app itself and read back as unpaid with its code. */
@RunWith(RobolectricTestRunner.class)
public class PaySdkUtilTest {
  @Test
  public void aFailedCheckIsBroadcastToTheAppAndReadBackWithItsCode() {
    Application app = RuntimeEnvironment.getApplication();
    PaySdkUtil.sendBroadCast(app, PaySdkEnum.CheckParams.getCode(), "order-1", "token-1", null,
        PaySdkEnum.CheckParams.getMsg());

    List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
    assertEquals(1, sent.size());
    assertEquals(app.getPackageName(), sent.get(0).getPackage());
    PayResponse response = PayResponse.parse(sent.get(0).getStringExtra("response"));
    assertEquals(PaySdkEnum.CheckParams.getCode(), response.mErrorCode);
    assertEquals("order-1", response.mOder);
  }
}

package com.oplus.pay.opensdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.client.platform.opensdk.pay.PayRequest;
import com.client.platform.opensdk.pay.PayResponse;
import com.oplus.pay.opensdk.eum.PaySdkEnum;
import com.oplus.pay.opensdk.model.PreOrderParameters;

import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The pay SDK's entry: no cashier is rebuilt, so a payment that passes its checks is answered unpaid (CheckInstall); an EU one fails CheckEU. */
@RunWith(RobolectricTestRunner.class)
public class PaySdkManagerTest {
  private PayResponse lastAnswer(Application app) {
    List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
    return PayResponse.parse(sent.get(sent.size() - 1).getStringExtra("response"));
  }

  @Test
  public void aPaymentIsAnsweredUnpaidWithItsOrder() {
    Application app = RuntimeEnvironment.getApplication();
    PayRequest request = new PayRequest();
    request.mCountryCode = "CN";
    request.mPartnerOrder = "order-1";
    PaySdkManager.INSTANCE.pay(app, request, false);

    PayResponse response = lastAnswer(app);
    assertEquals(PaySdkEnum.CheckInstall.getCode(), response.mErrorCode);
    assertEquals("order-1", response.mOder);
  }

  @Test
  public void anEuPreOrderFailsTheEuCheck() {
    Application app = RuntimeEnvironment.getApplication();
    PreOrderParameters parameters = new PreOrderParameters();
    parameters.mCountryCode = "CN";
    parameters.prePayToken = "token-1";
    PaySdkManager.INSTANCE.payPreOder(app, parameters, true);

    assertEquals(PaySdkEnum.CheckEU.getCode(), lastAnswer(app).mErrorCode);
  }
}

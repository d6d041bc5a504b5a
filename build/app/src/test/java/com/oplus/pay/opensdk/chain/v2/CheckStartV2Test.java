package com.oplus.pay.opensdk.chain.v2;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.client.platform.opensdk.pay.PayResponse;
import com.oplus.pay.opensdk.chain.CheckChain;
import com.oplus.pay.opensdk.eum.PaySdkEnum;
import com.oplus.pay.opensdk.model.PayParameters;
import com.oplus.pay.opensdk.scheme.SchemeResultContract;
import com.oplus.pay.opensdk.utils.PayParamUtil;
import com.oplus.pay.opensdk.utils.Resource;

import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The V2 chain's start: an order outside CN fails CheckStart, keeps its caller's trace id, and the pay app's result reaches the app as unpaid. */
@RunWith(RobolectricTestRunner.class)
public class CheckStartV2Test {
  @Test
  public void anOrderOutsideChinaFailsTheStartAndItsResultIsHandedOnUnpaid() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    PayParameters request = new PayParameters();
    request.mCountryCode = "US";
    request.mPartnerOrder = "order-1";
    request.expandInfo = "{\"tradeTraceId\":\"trace-1\"}";
    final int[] code = {-1};
    CheckChain chain = new CheckChain().addCheck(new CheckStartV2()).addCheck(new CheckEndV2());
    chain.check(app, request, new Resource<>(new Intent()), chain, resource -> code[0] = resource.getCode());

    assertEquals(PaySdkEnum.CheckStart.getCode(), code[0]);
    assertEquals("trace-1", new JSONObject(PayParamUtil.getTradeTraceContext(request.expandInfo)).getString("tradeTraceId"));

    app.sendBroadcast(new Intent(SchemeResultContract.ACTION_PAYMENT_RESULT).putExtra(SchemeResultContract.EXTRA_CODE, 1004));
    ShadowLooper.idleMainLooper();
    List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
    PayResponse response = PayResponse.parse(sent.get(sent.size() - 1).getStringExtra("response"));
    assertEquals(1004, response.mErrorCode);
    assertEquals("order-1", response.mOder);
  }
}

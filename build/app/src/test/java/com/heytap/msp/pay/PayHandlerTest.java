package com.heytap.msp.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.client.platform.opensdk.pay.PayRequest;
import com.heytap.msp.bean.BaseRequest;
import com.heytap.msp.bean.BizRequest;
import com.heytap.msp.bean.Request;
import com.heytap.msp.bean.Response;
import com.heytap.msp.sdk.base.MspSdkManager;
import com.oplus.pay.opensdk.model.PreOrderParameters;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The MSP pay request: its pay check never passes (no cashier), so the request is answered unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayHandlerTest {
  private final List<PayPerResponse> answers = new ArrayList<>();

  @Before
  public void setUp() {
    MspSdkManager.getInstance().init(RuntimeEnvironment.getApplication(), null, null, null);
  }

  private BizRequest<Object> bizRequest(String method, Object original) throws Exception {
    BizRequest<Object> biz = new BizRequest<>();
    biz.setMethodName(method);
    Field field = BizRequest.class.getDeclaredField("originalRequest");
    field.setAccessible(true);
    field.set(biz, original);
    return biz;
  }

  @Test
  public void anMspPayIsAnsweredUnpaid() throws Exception {
    PayRequest pay = new PayRequest();
    pay.mCountryCode = "CN";
    pay.mPartnerOrder = "order-1";
    BizRequest<Object> biz = bizRequest("pay", pay);
    PayHandler.INSTANCE.handleRequest(new Request(biz, new BaseRequest()), true, answers::add);

    assertEquals(1, answers.size());
    assertFalse(answers.get(0).getResult());
    assertEquals("", answers.get(0).getParams());
    assertNull(biz.getMethodParams2());
  }

  @Test
  public void anMspPreOrderFallsBackToPayWithoutThePrePayHost() throws Exception {
    PreOrderParameters parameters = new PreOrderParameters();
    parameters.mCountryCode = "CN";
    parameters.prePayToken = "token-1";
    BizRequest<Object> biz = bizRequest("payPreOder", parameters);
    PayHandler.INSTANCE.handleRequest(new Request(biz, new BaseRequest()), true, answers::add);

    assertEquals(1, answers.size());
    assertFalse(answers.get(0).getResult());
    assertEquals("pay", biz.getMethodName());
  }

  @Test
  public void aPassedPayCheckForwardsTheIntentUriAsAStringParameter() {
    BizRequest<PayRequest> biz = new BizRequest<>();
    PayPerResponse passed = new PayPerResponse();
    passed.setResponse(Response.create(0, "ok"));
    passed.setResult(true);
    passed.setParams("intent:#Intent;end");
    new PayRequestCallback(biz, answers::add).onDone(passed);

    assertEquals("intent:#Intent;end", biz.getMethodParams2());
    assertEquals("java.lang.String", biz.getMethodParamsClass2());
  }

  @Test
  public void anUnknownMethodIsRefused() throws Exception {
    PayHandler.INSTANCE.handleRequest(new Request(bizRequest("refund", null), new BaseRequest()), false, answers::add);

    assertEquals(30505, answers.get(0).getResponse().getCode());
  }
}

package com.heytap.msp.sdk.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.heytap.msp.auth.base.BizAuthResponse;
import com.heytap.msp.bean.BizResponse;
import com.heytap.msp.bean.Response;
import com.heytap.msp.sdk.SdkAgent;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthSdkAgentTest {

  @After
  public void tearDown() {
    SdkAgent.destroy();
  }

  @Test
  public void withoutTheMspAppTheRequestIsAnsweredHereAndReadAsTheCallersClass() {
    SdkAgent.init(RuntimeEnvironment.getApplication());
    List<BizResponse<BizAuthResponse>> answers = new ArrayList<>();

    new AuthSdkAgent().execute("auth", Response.class, answers::add, BizAuthResponse.class);

    assertEquals(1, answers.size());
    assertEquals(0, answers.get(0).getCode());
    assertTrue(answers.get(0).getResponse().isAuthorized());
  }
}

package com.heytap.msp.sdk.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.heytap.msp.account.bean.AccountCountry;
import com.heytap.msp.bean.BizResponse;
import com.heytap.msp.sdk.AccountSdk;
import com.heytap.msp.sdk.SdkAgent;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountSdkAgentTest {

  @Before
  public void setUp() {
    SdkAgent.init(RuntimeEnvironment.getApplication());
  }

  @After
  public void tearDown() {
    AccountSdk.setForceDownload(true);
    SdkAgent.destroy();
  }

  @Test
  public void withoutTheMspAppAnAccountRequestFailsAppNotExist() {
    AccountSdk.setForceDownload(false);
    List<BizResponse<AccountCountry>> answers = new ArrayList<>();

    AccountSdk.reqAccountCountry(answers::add);

    assertEquals(1, answers.size());
    assertEquals(20511, answers.get(0).getCode());
    assertEquals("App Not Exist", answers.get(0).getMessage());
  }

  @Test
  public void withoutTheMspAppIsLoginIsAnsweredFalse() {
    List<BizResponse<Boolean>> answers = new ArrayList<>();

    AccountSdk.isLogin(answers::add);

    assertEquals(0, answers.get(0).getCode());
    assertFalse(answers.get(0).getResponse());
  }
}

package com.calnotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.heytap.usercenter.accountsdk.AccountAgent;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.ipc.ResponseEnum;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountInfoCallbackTest {

  @Test
  public void withoutAnAccountAgentTheProfileRequestAnswersAgentError() {
    List<Object> answers = new ArrayList<>();
    AccountAgent.register(RuntimeEnvironment.getApplication(), null);

    AccountAgent.getSignInAccount(RuntimeEnvironment.getApplication(), "",
        new AccountInfoCallback("trace-1", answers::add));

    assertEquals(1, answers.size());
    AcApiResponse<?> response = (AcApiResponse<?>) answers.get(0);
    assertEquals(ResponseEnum.ERROR_GET_OP_AGENT_ERROR.getCode(), response.getCode());
    assertNull(response.getData());
  }
}

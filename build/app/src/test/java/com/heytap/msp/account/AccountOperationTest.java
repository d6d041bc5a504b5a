package com.heytap.msp.account;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import com.heytap.usercenter.accountsdk.AccountAgent;
import com.heytap.usercenter.accountsdk.AccountAgentInterface;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountOperationTest {

  @After
  public void tearDown() {
    AccountAgent.register(null, null);
  }

  @Test
  public void logoutWithoutARequestStillLogsOut() {
    Context context = RuntimeEnvironment.getApplication();
    List<String> calls = new ArrayList<>();
    AccountAgent.register(context, (AccountAgentInterface) Proxy.newProxyInstance(
        AccountAgentInterface.class.getClassLoader(), new Class<?>[] {AccountAgentInterface.class},
        (proxy, method, args) -> { calls.add(method.getName()); return null; }));

    AccountOperation.logout(context, null);

    assertEquals(Collections.singletonList("reqLogout"), calls);
  }
}

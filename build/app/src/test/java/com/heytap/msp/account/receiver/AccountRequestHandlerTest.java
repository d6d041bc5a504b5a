package com.heytap.msp.account.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.heytap.msp.bean.BizResponse;
import com.heytap.msp.bean.Request;
import com.heytap.msp.sdk.base.MspSdkManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountRequestHandlerTest {

  @Test
  public void logoutBroadcastAnswersTheKeptRequestAsLoggedOut() {
    Application application = RuntimeEnvironment.getApplication();
    List<Request> requests = new ArrayList<>();
    List<BizResponse> answers = new ArrayList<>();
    MspSdkManager.getInstance().addHookCallback((request, response) -> {
      requests.add(request);
      answers.add(response);
    });
    AccountRequestHandler handler = new AccountRequestHandler();
    Request logout = new Request();
    handler.setRequest(logout);
    AccountReceiverRegistry.registerLogoutReceiver(application, handler);

    application.sendBroadcast(new Intent("com.example.other_action"));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(0, answers.size());

    application.sendBroadcast(new Intent("com.heytap.usercenter.account_logout"));
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(1, answers.size());
    assertSame(logout, requests.get(0));
    assertEquals(0, answers.get(0).getCode());
    assertEquals("account logout success", answers.get(0).getMessage());
    assertEquals("true", answers.get(0).getResponse());
  }
}

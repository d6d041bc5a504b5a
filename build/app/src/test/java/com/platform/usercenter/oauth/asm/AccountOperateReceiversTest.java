package com.platform.usercenter.oauth.asm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.heytap.usercenter.accountsdk.utils.app.UserCenterSupportLoginReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The account SDKs' declared receivers (the OAuth account receiver and the sign-in support receiver) take a
 * broadcast sent to them and handle none: nothing is sent or started in answer.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountOperateReceiversTest {

  private static void deliver(Class<? extends BroadcastReceiver> type, BroadcastReceiver receiver) {
    Application app = RuntimeEnvironment.getApplication();
    Intent intent = new Intent("com.heytap.usercenter.account_logout").setClass(app, type);
    List<ResolveInfo> declared = app.getPackageManager().queryBroadcastReceivers(intent, 0);
    assertEquals(type.getName(), declared.get(0).activityInfo.name);

    receiver.onReceive(app, intent);

    assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    assertNull(shadowOf(app).getNextStartedActivity());
  }

  @Test
  public void oauthAccountReceiverHandlesNoBroadcast() {
    deliver(AcOAuthAccountOperateReceiver.class, new AcOAuthAccountOperateReceiver());
  }

  @Test
  public void signInSupportReceiverHandlesNoBroadcast() {
    deliver(UserCenterSupportLoginReceiver.class, new UserCenterSupportLoginReceiver());
  }
}

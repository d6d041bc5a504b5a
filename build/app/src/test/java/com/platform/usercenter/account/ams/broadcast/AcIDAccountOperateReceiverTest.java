package com.platform.usercenter.account.ams.broadcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.platform.usercenter.account.ams.ILogoutCallback;
import com.platform.usercenter.common.constants.AcConstants;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AcIDAccountOperateReceiverTest {
  private final AtomicInteger logouts = new AtomicInteger();
  private final ILogoutCallback callback = logouts::incrementAndGet;

  @After
  public void tearDown() {
    AcIDAccountOperateReceiver.logoutCallbacks.remove(callback);
  }

  @Test
  public void onlyTheLogoutBroadcastTellsTheLogoutCallbacks() {
    Context context = RuntimeEnvironment.getApplication();
    AcIDAccountOperateReceiver.logoutCallbacks.add(callback);
    // the receiver is the one the manifest declares; another action sent to it straight is not a logout
    context.sendBroadcast(new Intent("com.example.other").setClass(context, AcIDAccountOperateReceiver.class));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(0, logouts.get());

    context.sendBroadcast(new Intent(AcConstants.ACTION_USERCENTER_ACCOUNT_LOGOUT));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, logouts.get());
  }
}

package com.qq.ads.comm.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DirectMailReceiverTest {

  private static final class Recorder implements DirectMailReceiver.DirectMailListener {
    int status = -1;
    int styleCheck = -1;

    @Override
    public void onStatus(int code) {
      status = code;
    }

    @Override
    public void onStyleCheck(int code) {
      styleCheck = code;
    }
  }

  private static Intent broadcast(String action, String packageName, String key, int value) {
    Intent intent = new Intent(action);
    intent.putExtra("packageName", packageName);
    intent.putExtra(key, value);
    return intent;
  }

  @Test
  public void marketStatusBroadcastReachesTheListenerOfThatPackage() {
    Application application = RuntimeEnvironment.getApplication();
    Recorder recorder = new Recorder();
    DirectMailReceiver.getInstance().addListener("com.example.game", recorder);

    application.sendBroadcast(broadcast("com.xiaomi.market.DIRECT_MAIL_STATUS", "com.example.game", "statusCode", 4));
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(4, recorder.status);
    assertEquals(-1, recorder.styleCheck);
    DirectMailReceiver.getInstance().removeListener("com.example.game");
  }

  @Test
  public void actionsPickTheCallbackAndOtherPackagesOrRemovedListenersHearNothing() {
    Application application = RuntimeEnvironment.getApplication();
    DirectMailReceiver receiver = DirectMailReceiver.getInstance();
    Recorder recorder = new Recorder();
    receiver.addListener("com.example.shop", recorder);

    receiver.onReceive(application, broadcast("com.xiaomi.market.DIRECT_MAIL_CHECK_RESULT", "com.example.shop", "styleCheckResult", 2));
    assertEquals(2, recorder.styleCheck);
    assertEquals(-1, recorder.status);

    receiver.onReceive(application, broadcast("com.xiaomi.market.DIRECT_MAIL_STATUS", "com.example.other", "statusCode", 9));
    receiver.onReceive(application, new Intent("com.xiaomi.market.DIRECT_MAIL_STATUS"));
    assertEquals(-1, recorder.status);

    receiver.removeListener("com.example.shop");
    receiver.onReceive(application, broadcast("com.xiaomi.market.DIRECT_MAIL_STATUS", "com.example.shop", "statusCode", 9));
    assertEquals(-1, recorder.status);
  }
}

package com.heytap.msp.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import com.heytap.mspsdk.core.crash.MspProcessCrashListener;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MspProcessCrashTest {

  @Test
  public void crashBroadcastReachesOnlyTheListenersOfThatProcess() {
    Application app = RuntimeEnvironment.getApplication();
    List<String> crashes = new ArrayList<>();
    SdkAgent.addMspProcessCrashListener(app, "com.heytap.htms:kit_hlog", new MspProcessCrashListener() {
      @Override
      public void onMspProcessCrash(int pid, int code, String process, int errorType, String msg) {
        crashes.add(process + " " + pid + " " + code);
      }

      @Override
      public void onMspProcessRecover(String process, int pid, String msg) {
      }
    });

    app.sendBroadcast(new Intent("com.heytap.htms.sub_process_crash")
        .putExtra("process", "com.heytap.htms:cloudgame").putExtra("pid", 7).putExtra("code", 1));
    app.sendBroadcast(new Intent("com.heytap.htms.sub_process_crash")
        .putExtra("process", "com.heytap.htms:kit_hlog").putExtra("pid", 42).putExtra("code", 3));
    ShadowLooper.idleMainLooper();

    assertEquals(1, crashes.size());
    assertEquals("com.heytap.htms:kit_hlog 42 3", crashes.get(0));
  }
}

package com.heytap.msp.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import com.heytap.msp.sdk.base.MspSdkManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkAgentTest {

  @After
  public void tearDown() {
    SdkAgent.destroy();
  }

  @Test
  public void initStartsTheSdkOnceAndStoresTheConfigRequestSchedule() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    assertEquals(-2, SdkAgent.init(null, null));

    // PayProviderImpl's form of the call; a later init answers 1 (already initialized).
    SdkAgent.init(app);
    assertEquals(1, SdkAgent.init(app, null));
    assertTrue(MspSdkManager.getInitialized().get());
    assertEquals(app, MspSdkManager.getInstance().getContext());

    // initOther runs on the SDK's executor: the global config's request throttle stores the first
    // call and a random first-request delay of under ten minutes.
    SharedPreferences config = app.getSharedPreferences("msp_config", Context.MODE_PRIVATE);
    long deadline = System.currentTimeMillis() + 30000;
    while (config.getLong("sp_name_first_call_time", 0L) == 0L && System.currentTimeMillis() < deadline) {
      Thread.sleep(20);
    }
    assertTrue(config.getLong("sp_name_first_call_time", 0L) > 0L);
    int delay = config.getInt("sp_name_first_req_delay_time", -1);
    assertTrue(delay >= 0 && delay < 10 * 60 * 1000);
  }
}

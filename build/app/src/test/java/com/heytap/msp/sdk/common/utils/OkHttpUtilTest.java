package com.heytap.msp.sdk.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OkHttpUtilTest {

  @Test
  public void postToAnUnparsableUrlFailsWithoutACall() throws Exception {
    CountDownLatch done = new CountDownLatch(1);
    AtomicReference<Call> failedCall = new AtomicReference<>();
    AtomicReference<IOException> error = new AtomicReference<>();

    OkHttpUtil.doPostAsync(RuntimeEnvironment.getApplication(), "not a url", "{}", new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        failedCall.set(call);
        error.set(e);
        done.countDown();
      }

      @Override
      public void onResponse(Call call, Response response) {
        done.countDown();
      }
    });

    assertTrue(done.await(30, TimeUnit.SECONDS));
    assertNull(failedCall.get());
    assertEquals("url not acceptable", error.get().getMessage());
  }
}

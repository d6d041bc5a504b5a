package com.baidu.swan.apps.core.streamload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class SharedInputStreamTest {

  private static String readAll(InputStream in) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[4];
    int n;
    while ((n = in.read(buffer)) != -1) {
      out.write(buffer, 0, n);
    }
    return new String(out.toByteArray(), StandardCharsets.UTF_8);
  }

  @Test
  public void theReaderAndThePipedConsumerBothGetEveryByteInOrder() throws Exception {
    String text = "swan streaming load";
    AtomicReference<String> piped = new AtomicReference<>();
    CountDownLatch done = new CountDownLatch(1);
    InputStream shared = SharedInputStream.get(
        new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), ins -> {
          try {
            piped.set(readAll(ins));
          } catch (Exception e) {
            piped.set(e.toString());
          }
          done.countDown();
        });

    assertEquals('s', shared.read());
    assertEquals(text.substring(1), readAll(shared));
    shared.close();
    assertTrue(done.await(30, TimeUnit.SECONDS));
    assertEquals(text, piped.get());
  }
}

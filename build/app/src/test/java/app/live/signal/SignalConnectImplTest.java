package app.live.signal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.benchmark.RoomBenchmark;
import app.zalnelor.producer.ConsumerInfo;

import com.oplus.ortc.engine.def.OrtcParams;
import com.oplus.ortc.engine.def.UserInfo;

import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The room server asks the client to consume another user's stream ("newConsumer" request). */
@RunWith(RobolectricTestRunner.class)
public class SignalConnectImplTest {

  private final AtomicReference<ConsumerInfo> created = new AtomicReference<>();
  private final CountDownLatch notified = new CountDownLatch(1);

  // The client holds its listener weakly: the test keeps it reachable.
  private SignalingEventListener listener;

  private SignalConnectImpl newClient() {
    listener = (SignalingEventListener) Proxy.newProxyInstance(
        getClass().getClassLoader(), new Class<?>[] {SignalingEventListener.class},
        (proxy, method, args) -> {
          if (method.getName().equals("onConsumerNeedCreate")) {
            created.set((ConsumerInfo) args[0]);
            notified.countDown();
          }
          return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
        });
    UserInfo self = new UserInfo();
    self.mUserId = "me";
    return new SignalConnectImpl(null, listener, new OrtcParams().setSelfUserInfo(self),
        new RoomBenchmark());
  }

  private static JSONObject consumer(String peerId) throws Exception {
    return new JSONObject().put("id", "c-1").put("peerId", peerId).put("kind", "audio")
        .put("producerId", "p-1").put("transportId", "t-1").put("iceParameters", "{}");
  }

  @Test
  public void newConsumerOfAnotherUserReachesTheEngineAndAcksTheServer() throws Exception {
    SignalConnectImpl client = newClient();
    UserInfo remote = new UserInfo();
    remote.mUserId = "peer-2";
    client.userInfos.put("peer-2", remote);
    CountDownLatch acked = new CountDownLatch(1);

    client.onRequest2(new JSONObject().put("method", "newConsumer").put("data", consumer("peer-2")),
        args -> acked.countDown());

    assertTrue(notified.await(30, TimeUnit.SECONDS));
    assertTrue(acked.await(30, TimeUnit.SECONDS));
    assertEquals("c-1", created.get().id);
    assertSame(remote, created.get().peer);
    assertEquals("t-1", created.get().transportInfo.transportId);
    assertSame(created.get(), client.consumers.get("c-1"));
  }

  @Test
  public void ownStreamIsKeptButNotConsumed() throws Exception {
    SignalConnectImpl client = newClient();

    assertFalse(client.createConsumerIfNeeded(client.getConsumerInfoFromJson(consumer("me"))));
    assertTrue(client.consumers.containsKey("c-1"));
    assertFalse(notified.await(200, TimeUnit.MILLISECONDS));
  }
}

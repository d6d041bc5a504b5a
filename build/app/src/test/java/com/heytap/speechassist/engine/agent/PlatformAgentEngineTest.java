package com.heytap.speechassist.engine.agent;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The agent engine over its binder: a listener is kept once, and a call without a name answers nothing. */
@RunWith(RobolectricTestRunner.class)
public class PlatformAgentEngineTest {
  private static final String DESCRIPTOR = "com.heytap.speechassist.engine.agent.IPlatformAgentService";

  @Test
  public void listenersAreKeptOnceAndANamelessCallAnswersNothing() throws Exception {
    PlatformAgentEngine engine = new PlatformAgentEngine(RuntimeEnvironment.getApplication());
    IPlatformAgentListener listener = new IPlatformAgentListener.Stub() {
      @Override
      public void onResult(Bundle bundle) {
      }
    };
    for (int code : new int[] {3, 3}) {
      Parcel data = Parcel.obtain();
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeStrongBinder(listener.asBinder());
      engine.transact(code, data, Parcel.obtain(), 0);
    }
    assertEquals(1, engine.listeners.size());

    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    data.writeInterfaceToken(DESCRIPTOR);
    data.writeInt(1);
    new Bundle().writeToParcel(data, 0);
    engine.transact(2, data, reply, 0);
    reply.setDataPosition(0);
    reply.readException();
    assertEquals(0, reply.readInt());
  }
}

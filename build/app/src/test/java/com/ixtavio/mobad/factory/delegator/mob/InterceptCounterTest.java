package com.ixtavio.mobad.factory.delegator.mob;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixtavio.process.bridge.provider.BridgeBizException;
import com.ixtavio.process.bridge.provider.BridgeDispatchException;
import com.ixtavio.process.bridge.provider.BridgeExecuteException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterceptCounterTest {

  @Test
  public void businessRefusalInterceptsAtOnce() {
    InterceptCounter counter = new InterceptCounter();
    counter.handleBridgeException(new BridgeBizException("refused", 1));
    assertTrue(counter.needToIntercept());
  }

  @Test
  public void retryableBridgeErrorIsCountedAndAnyOtherInterceptsAtOnce() {
    InterceptCounter counter = new InterceptCounter();
    counter.handleBridgeException(new BridgeDispatchException("busy", 101005, null));
    assertFalse(counter.needToIntercept());

    counter.handleBridgeException(new BridgeExecuteException("bad answer", 102004));
    assertTrue(counter.needToIntercept());
  }
}

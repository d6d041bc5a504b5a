package com.baidu.webkit.engine.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.baidu.webkit.sdk.WebViewFactoryProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebKitInitiatorTest {

  @Test
  public void withoutTheZeusKernelBothForcedAndFreeChoicesEndOnTheSystemKernelChosenOnce() {
    WebKitInitiator forced = new WebKitInitiator(RuntimeEnvironment.getApplication(), null, true);
    WebKitInitiator free = new WebKitInitiator(RuntimeEnvironment.getApplication(), null, false);

    WebViewFactoryProvider provider = forced.getProvider();

    assertEquals(WebViewFactoryProvider.ProviderType.SYSTEM_PROVIDER, provider.getType());
    assertSame(provider, forced.getProvider());
    assertNotNull(forced.getPackageInfo());
    assertEquals(WebViewFactoryProvider.ProviderType.SYSTEM_PROVIDER, free.getProvider().getType());
  }
}

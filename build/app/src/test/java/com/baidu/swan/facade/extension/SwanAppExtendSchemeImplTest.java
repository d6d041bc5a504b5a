package com.baidu.swan.facade.extension;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.swan.apps.api.base.ISwanApiContext;

import org.junit.Test;

public class SwanAppExtendSchemeImplTest {

  @Test
  public void withOnlyTheDefaultAdaptersTheExtensionAddsNoModules() {
    SwanAppExtendSchemeImpl extension = new SwanAppExtendSchemeImpl();
    ISwanApiContext context = null;
    assertTrue(extension.getV8ApiModules(context).isEmpty());
    assertTrue(extension.getWebviewApiModules(context).isEmpty());
    assertNull(extension.getProcessCallModules());
  }
}

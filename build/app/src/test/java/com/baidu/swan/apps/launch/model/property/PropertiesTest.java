package com.baidu.swan.apps.launch.model.property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PropertiesTest {

  @Test
  public void typedValuesGoInChainedAndComeBackWithDefaultsForMissingKeys() {
    Properties.Impl launch = new Properties.Impl().putInt("orientation", 1).putString("appId", "sw1")
        .putBoolean("debug", true);
    assertEquals(1, launch.getInt("orientation"));
    assertEquals("sw1", launch.getString("appId"));
    assertTrue(launch.getBoolean("debug"));
    assertEquals(0, launch.getInt("missing"));
    assertFalse(launch.getBoolean("missing"));
    assertNull(launch.getString("missing"));
    assertEquals("launch.appId", Properties.joinPrefix("launch", "appId"));

    assertTrue(launch.clear().isEmpty());
    assertFalse(launch.containsKey("appId"));
  }
}

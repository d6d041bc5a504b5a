package com.baidu.swan.pms.node.ubcopen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UbcNodeDataManagerTest {

  @Test
  public void aConfigWithVersionAndDataIsKeptAndOneWithoutDataIsNot() throws Exception {
    UbcNodeDataManager manager = UbcNodeDataManager.getInstance();
    assertEquals("0", manager.getUbcVersion());

    JSONObject noData = new JSONObject().put("ubc_info", new JSONObject().put("version", "7"));
    assertNull(manager.updateConfig(noData));
    assertEquals("0", manager.getUbcVersion());

    JSONObject full = new JSONObject().put("ubc_info",
        new JSONObject().put("version", "8").put("data", new JSONObject()));
    assertNotNull(manager.updateConfig(full));
    assertEquals("8", manager.getUbcVersion());
  }
}

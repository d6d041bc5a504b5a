package com.baidu.swan.pms.node.ubcopen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UbcNodeProcessorTest {

  @Test
  public void theNextRequestReportsTheSamplingVersionTheServerSent() throws Exception {
    JSONObject answer = new JSONObject().put("api_sample_rate", new JSONObject().put("version", "12"));
    new UbcNodeProcessor().process(answer, null, null, null);

    JSONObject params = new UbcNodeParamsProvider().createParams();
    assertEquals("12", params.getJSONObject("api_sample_rate").getString("version"));
    assertEquals(UbcNodeDataManager.getInstance().getUbcVersion(),
        params.getJSONObject("ubc_info").getString("version"));
    assertFalse(params.has("ubc_offline"));
  }
}

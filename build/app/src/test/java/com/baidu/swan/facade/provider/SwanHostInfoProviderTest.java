package com.baidu.swan.facade.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import com.baidu.swan.host.core.SwanHostInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwanHostInfoProviderTest {

  @Test
  public void theHostInfoCarriesTheSearchHeaderKeyWhichReadsEmptyWithNoProgramRunning() {
    Bundle bundle = SwanHostInfoProvider.INSTANCE.createSwanHostInfo();
    SwanHostInfo info = SwanHostInfo.Companion.with(bundle);

    assertTrue(bundle.containsKey(SwanHostInfo.KEY_SWAN_SEARCH_HEADER_MSG));
    assertEquals("", info.getSearchHeaderMsgStr());
    assertFalse(info.getValid());
  }
}

package com.baidu.swan.apps.ioc.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.swan.config.ISwanConfig;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwanConfigImplTest {

  @Test
  public void aFailedFavouriteUpdateAnswersFalseAndAnUnsetUaSwitchLeavesTheExtensionOn() {
    ISwanConfig config = new SwanConfigImpl();
    List<Boolean> results = new ArrayList<>();

    config.updateSwanFavoriteStatus("app1", true, results::add);
    config.updateSwanFavoriteStatus("app1", false, results::add);

    assertEquals("[false, false]", results.toString());
    // the UA switch is unset (0): only its "disabled" value turns the extension off
    assertTrue(config.enableSwanVersionUAExt());
  }
}

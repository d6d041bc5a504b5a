package com.ixtavio.cmn;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixtavio.mobad.factory.QuickUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdFrequencyControllerTest {

  @After
  public void tearDown() {
    QuickUtils.setIsQuickGame(false);
    AdFrequencyController.getInstance().updateConfig(0, 0);
  }

  @Test
  public void exposureCapHoldsPerAdTypeInTheQuickEngineOnly() {
    AdFrequencyController controller = AdFrequencyController.getInstance();
    controller.init();
    controller.updateConfig(600, 2);
    QuickUtils.setIsQuickGame(true);

    assertTrue(controller.checkFrequency(3));
    controller.incrementExpose(3);
    controller.incrementExpose(3);
    assertFalse(controller.checkFrequency(3));
    assertTrue(controller.checkFrequency(4));

    // outside the quick engine no cap applies
    QuickUtils.setIsQuickGame(false);
    assertTrue(controller.checkFrequency(3));
  }

  @Test
  public void newConfigStartsTheCountsAgain() {
    AdFrequencyController controller = AdFrequencyController.getInstance();
    controller.init();
    QuickUtils.setIsQuickGame(true);
    controller.updateConfig(600, 1);
    controller.checkFrequency(5);
    controller.incrementExpose(5);
    assertFalse(controller.checkFrequency(5));

    controller.updateConfig(600, 1);
    assertFalse(controller.checkFrequency(5));
    controller.updateConfig(600, 2);
    assertTrue(controller.checkFrequency(5));
  }
}

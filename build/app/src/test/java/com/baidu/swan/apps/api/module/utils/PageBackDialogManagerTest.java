package com.baidu.swan.apps.api.module.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageBackDialogManagerTest {

  @Test
  public void backIsInterceptedOnlyWhileThePageHasAModal() {
    PageBackDialogManager manager = PageBackDialogManager.getInstance();
    manager.removeBackDialogModal();
    assertFalse(manager.showPageBackModal(0));

    PageBackDialogModal modal = new PageBackDialogModal();
    manager.putBackDialogModal(modal);
    assertSame(modal, manager.getBackDialogModal());
    // no frame container runs here, so nothing is shown, but the back press is still taken
    assertTrue(manager.showPageBackModal(0));

    manager.removeBackDialogModal();
    assertFalse(manager.showPageBackModal(0));
  }
}

package com.baidu.swan.apps.api.module.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageBackDialogModalTest {

  @Test
  public void emptyTextsFallBackToTheAppsDefaultsAndOnlyAComponentKeepsItsOrigin() {
    PageBackDialogModal modal = new PageBackDialogModal();
    modal.setTitle("");
    modal.setCancelBackText(null);
    modal.setConfirmBackText("Leave");
    modal.setContent(null);
    assertEquals("Leave this page?", modal.getTitle());
    assertEquals("Cancel", modal.getCancelBackText());
    assertEquals("Leave", modal.getConfirmBackText());
    assertEquals("", modal.getContent());

    modal.setFrom("widget");
    assertEquals(PageBackDialogModal.FROM_API, modal.getFrom());
    modal.setFrom(PageBackDialogModal.FROM_COMPONENT);
    assertEquals(PageBackDialogModal.FROM_COMPONENT, modal.getFrom());
  }
}

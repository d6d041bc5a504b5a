package org.brivirel.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HybridRequestTest {

  @Test
  public void hapLinkNamesPackagePageAndParams() {
    HybridRequest.HapRequest request = (HybridRequest.HapRequest) new HybridRequest.Builder()
        .uri("hap://app/com.example.demo/news/detail?id=7&__SRC__=shortcut").build();

    assertEquals("com.example.demo", request.getPackage());
    assertEquals("/news/detail", request.getPagePath());
    assertEquals("news/detail", request.getPageName());
    assertEquals("/news/detail?id=7&__SRC__=shortcut", request.getFullPath());
    assertEquals("7", request.getParams().get("id"));
    assertTrue(request.isLaunchFromShortcut());
  }

  @Test
  public void bareLinksAndPathsFallBackToTheEntryPageOfTheGivenPackage() {
    HybridRequest.HapRequest entry = (HybridRequest.HapRequest) new HybridRequest.Builder()
        .uri("hap://app/com.example.demo").build();
    HybridRequest.HapRequest path = (HybridRequest.HapRequest) new HybridRequest.Builder()
        .pkg("com.example.demo").uri("/list?tab=2").build();
    HybridRequest.HapRequest packageOnly = (HybridRequest.HapRequest) new HybridRequest.Builder()
        .uri("com.example.other").build();

    assertEquals("/", entry.getPagePath());
    assertEquals("com.example.demo", path.getPackage());
    assertEquals("/list", path.getPagePath());
    assertEquals("2", path.getParams().get("tab"));
    assertFalse(path.isLaunchFromShortcut());
    assertEquals("com.example.other", packageOnly.getPackage());
    assertEquals("/", packageOnly.getPagePath());
  }

  @Test
  public void webAddressIsNoAppPage() {
    HybridRequest request = new HybridRequest.Builder().uri("https://example.com/a?b=1").build();

    assertFalse(request instanceof HybridRequest.HapRequest);
    assertNull(request.getPackage());
    assertEquals("1", request.getParams().get("b"));
  }
}

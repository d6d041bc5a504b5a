package com.baidu.swan.pms.solib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Build;

import com.baidu.swan.pms.utils.AbiType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoBundleIdTest {

  @Test
  public void aLibraryHasOneBundleIdPerAbiAndTheCurrentOneFollowsTheDevice() {
    assertEquals(AbiType.values().length, SoBundleId.index("v8").size());
    SoBundleId arm64 = SoBundleId.of("v8", AbiType.ARM64_V8A);
    assertEquals("so_v8_arm64-v8a", arm64.bundleId);
    assertSame(arm64, SoBundleId.of("v8", "so_v8_arm64-v8a"));
    assertEquals("so_v8_" + Build.SUPPORTED_ABIS[0], SoBundleId.current("v8").toString());

    assertNull(SoBundleId.of("zeus", "so_v8_arm64-v8a"));
    assertNull(SoBundleId.of("", AbiType.X86));
  }
}

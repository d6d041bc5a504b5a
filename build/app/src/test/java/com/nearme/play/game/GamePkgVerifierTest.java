package com.nearme.play.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GamePkgVerifierTest {

  private final Context context = RuntimeEnvironment.getApplication();

  private String rejection(File rpk, File store) {
    try {
      GamePkgVerifier.checkPackage(context, "com.game.test", rpk, store);
    } catch (GamePkgVerifier.VerifyException e) {
      return e.getMessage();
    }
    fail("package was accepted");
    return null;
  }

  @Test
  public void unsignedOrBrokenPackagesAreRejectedAndNoCertificateIsStored() throws Exception {
    File store = new File(context.getFilesDir(), "signature.der");

    File unsigned = new File(context.getFilesDir(), "unsigned.rpk");
    try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(unsigned))) {
      zip.putNextEntry(new ZipEntry("manifest.json"));
      zip.write("{\"package\":\"com.game.test\"}".getBytes("UTF-8"));
      zip.closeEntry();
    }
    assertEquals("Package file has no signature", rejection(unsigned, store));

    File broken = new File(context.getFilesDir(), "broken.rpk");
    try (FileOutputStream out = new FileOutputStream(broken)) {
      out.write("not a zip".getBytes("UTF-8"));
    }
    assertEquals("Failed to verify the package file signature", rejection(broken, store));
    assertFalse(store.exists());
  }
}

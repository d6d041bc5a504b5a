package org.brivirel.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import org.robolectric.RuntimeEnvironment;
import java.security.MessageDigest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSigningInfo;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class SignatureUtilsTest {

  @Test
  public void fingerprintOfAnInstalledPackageIsColonSeparatedSha256() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    Signature signature = new Signature(new byte[] {1, 2, 3});
    PackageInfo info = new PackageInfo();
    info.packageName = "com.example.rpk.host";
    info.signingInfo = Shadow.newInstanceOf(SigningInfo.class);
    ((ShadowSigningInfo) Shadow.extract(info.signingInfo)).setSignatures(new Signature[] {signature});
    Shadows.shadowOf(context.getPackageManager()).installPackage(info);

    Signature current = SignatureUtils.getCurrentSignature(context, "com.example.rpk.host");
    String fingerprint = SignatureUtils.getSignatureSha256(current);

    byte[] digest = MessageDigest.getInstance("SHA-256").digest(new byte[] {1, 2, 3});
    assertEquals(String.format("%02X", digest[0]), fingerprint.substring(0, 2));
    assertEquals(95, fingerprint.length());
    assertEquals(':', fingerprint.charAt(2));
  }

  @Test
  public void aPackageWhoseKeyWasRotatedGivesItsCurrentSigner() {
    Context context = RuntimeEnvironment.getApplication();
    Signature original = new Signature(new byte[] {1, 2, 3});
    Signature current = new Signature(new byte[] {4, 5, 6});
    PackageInfo info = new PackageInfo();
    info.packageName = "com.example.rotated.host";
    info.signingInfo = Shadow.newInstanceOf(SigningInfo.class);
    ShadowSigningInfo signing = Shadow.extract(info.signingInfo);
    signing.setSignatures(new Signature[] {current});
    signing.setPastSigningCertificates(new Signature[] {original, current});
    Shadows.shadowOf(context.getPackageManager()).installPackage(info);

    assertEquals(current, SignatureUtils.getCurrentSignature(context, "com.example.rotated.host"));
  }

  @Test
  public void unknownPackageHasNoSignature() {
    Context context = RuntimeEnvironment.getApplication();
    assertNull(SignatureUtils.getCurrentSignature(context, "com.example.not.installed"));
    assertNull(SignatureUtils.getSignatureSha256(null));
  }
}

/*
 * maskSensitiveInfo ignores its argument and always returns an empty string.
 */
package app.core;

import com.platform.usercenter.sdk.verifysystembasic.api.VerifySensitiveInfoInterface;

public final class SensitiveInfoUtils {
  public static String maskSensitiveInfo(VerifySensitiveInfoInterface verifyInterface) {
    return "";
  }
}

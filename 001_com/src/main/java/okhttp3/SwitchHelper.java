/*
 * Holds one process-wide boolean flag, off by default, read and written through static accessors.
 */
package okhttp3;

public class SwitchHelper {
  private static volatile boolean genericRequestId = false;

  public static boolean isGenericRequestId() {
    return genericRequestId;
  }

  public static void setGenericRequestId(boolean open) {
    genericRequestId = open;
  }
}

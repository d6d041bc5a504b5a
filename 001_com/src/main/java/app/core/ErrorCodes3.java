/*
 * Holds shared int result codes, with zero for success and negative values for failures, plus a
 * permission-denied message string.
 */
package app.core;

public class ErrorCodes3 {

  public static final int CODE_OK = 0;

  public static final int CODE_UNKNOWN = -999;

  public static final int CODE_NOT_FOUND = -1000;

  public static final int CODE_CANCELLED = -1001;

  public static final int CODE_TIMEOUT = -1002;

  public static final int CODE_INVALID = -1003;

  public static final String PERMISSION_DENIED_MESSAGE = "Permission Denied";
}

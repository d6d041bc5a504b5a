/*
 * Static logging facade whose level methods each forward to a pluggable ILogger held in sLogger;
 * while sLogger is null, every call is dropped. It also stores an enabled flag, a numeric level
 * and a LogInterface handler behind getters and setters. The forwarding methods read none of these
 * three, so changing them does not change what reaches sLogger. Other utilities here, such as
 * ThreadUtils, TryCloseUtils and XGameImageUtil, log through this class.
 */
package com.nearme.instant.game.utils;

import com.nearme.instant.loopj.android.http.LogHandler;
import com.nearme.instant.loopj.android.http.LogInterface;

public class XGameLogger {

  /**
   * Public and assigned directly; it starts null, so nothing is logged until a caller installs an
   * implementation.
   */
  public static ILogger sLogger;

  private static boolean isLoggingEnabled = true;

  // XGame logging level.
  private static int loggingLevel = 2;

  /**
   * Starts as a fresh LogHandler instance and can be replaced through setLogInterface; it is only
   * stored and returned here.
   */
  private static LogInterface logInterface = new LogHandler();

  /**
   * Every overload follows this shape: a null check on sLogger, then a call to the same-named
   * ILogger method with the same arguments.
   */
  public static void d(String tag, String msg) {
    if (sLogger != null) {
      sLogger.d(tag, msg);
    }
  }

  public static void e(String tag, String msg) {
    if (sLogger != null) {
      sLogger.e(tag, msg);
    }
  }

  public static void i(String tag, String msg) {
    if (sLogger != null) {
      sLogger.i(tag, msg);
    }
  }

  public static void v(String tag, String msg) {
    if (sLogger != null) {
      sLogger.v(tag, msg);
    }
  }

  public static void w(String tag, String msg) {
    if (sLogger != null) {
      sLogger.w(tag, msg);
    }
  }

  public static void wtf(String tag, String msg) {
    if (sLogger != null) {
      sLogger.wtf(tag, msg);
    }
  }

  public static void d(String tag, String msg, Throwable throwable) {
    if (sLogger != null) {
      sLogger.d(tag, msg, throwable);
    }
  }

  public static void e(String tag, String msg, Throwable throwable) {
    if (sLogger != null) {
      sLogger.e(tag, msg, throwable);
    }
  }

  public static void i(String tag, String msg, Throwable throwable) {
    if (sLogger != null) {
      sLogger.i(tag, msg, throwable);
    }
  }

  public static void v(String tag, String msg, Throwable throwable) {
    if (sLogger != null) {
      sLogger.v(tag, msg, throwable);
    }
  }

  /**
   * The w and wtf levels also accept a throwable with no message, matching the two message-less
   * methods in ILogger.
   */
  public static void w(String tag, Throwable throwable) {
    if (sLogger != null) {
      sLogger.w(tag, throwable);
    }
  }

  public static void wtf(String tag, Throwable throwable) {
    if (sLogger != null) {
      sLogger.wtf(tag, throwable);
    }
  }

  public static void w(String tag, String msg, Throwable throwable) {
    if (sLogger != null) {
      sLogger.w(tag, msg, throwable);
    }
  }

  public static void wtf(String tag, String msg, Throwable throwable) {
    if (sLogger != null) {
      sLogger.wtf(tag, msg, throwable);
    }
  }

  public static boolean isLoggingEnabled() {
    return isLoggingEnabled;
  }

  /**
   * Only stores the flag; the forwarding methods above do not consult it.
   */
  public static void setLoggingEnabled(boolean loggingEnabled) {
    isLoggingEnabled = loggingEnabled;
  }

  /**
   * Set the application log handler.
   */
  public static void setLogInterface(LogInterface logHandler) {
    logInterface = logHandler;
  }

  /**
   * Get the current application log handler.
   */
  public static LogInterface getLogInterface() {
    return logInterface;
  }

  /**
   * @return The level of XGame logging.
   */
  public static int getLoggingLevel() {
    return loggingLevel;
  }

  /**
   * Set the level of XGame logging.
   */
  public static void setLoggingLevel(int loggingLevel) {
    // Only stores the value; any meaning of the level is left to the code that reads it back.
    XGameLogger.loggingLevel = loggingLevel;
  }

  /**
   * The contract an installed logger must fulfill, with one method for each static forwarding
   * method above, taking the same arguments in the same order.
   */
  public interface ILogger {

    void d(String tag, String msg);

    void e(String tag, String msg);

    void i(String tag, String msg);

    void v(String tag, String msg);

    void w(String tag, String msg);

    void wtf(String tag, String msg);

    void d(String tag, String msg, Throwable throwable);

    void e(String tag, String msg, Throwable throwable);

    void i(String tag, String msg, Throwable throwable);

    void v(String tag, String msg, Throwable throwable);

    void w(String tag, Throwable throwable);

    void wtf(String tag, Throwable throwable);

    void w(String tag, String msg, Throwable throwable);

    void wtf(String tag, String msg, Throwable throwable);
  }
}

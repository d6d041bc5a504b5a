/*
 * Forwards log calls at six levels to one pluggable ILog sink kept in a static field, and drops
 * them silently while no sink is set. The static level methods (d, e, i, v, w, wtf) all read that
 * field directly. The singleton returned by getInstance exposes instance methods to set, read and
 * test the field. Because the field is static, setting it through any Logger instance changes what
 * every static call sees, and the two-argument forms pass null as the Throwable.
 */
package com.heytap.tbl.webkit.log;

public class Logger {
  /**
   * Shared by every level method and null until setLoggerImpl is called, so until then each log
   * call is a no-op.
   */
  private static ILog loggerImpl = null;

  public static void d(String tag, String msg) {
    if (loggerImpl != null) {
      loggerImpl.d(tag, msg, null);
    }
  }

  public static void d(String tag, String msg, Throwable throwable) {
    if (loggerImpl != null) {
      loggerImpl.d(tag, msg, throwable);
    }
  }

  public static void e(String tag, String msg) {
    if (loggerImpl != null) {
      loggerImpl.e(tag, msg, null);
    }
  }

  public static void e(String tag, String msg, Throwable throwable) {
    if (loggerImpl != null) {
      loggerImpl.e(tag, msg, throwable);
    }
  }

  public static Logger getInstance() {
    return InstanceHolder.get();
  }

  public ILog getLoggerImpl() {
    return loggerImpl;
  }

  public static void i(String tag, String msg) {
    if (loggerImpl != null) {
      loggerImpl.i(tag, msg, null);
    }
  }

  public static void i(String tag, String msg, Throwable throwable) {
    if (loggerImpl != null) {
      loggerImpl.i(tag, msg, throwable);
    }
  }

  /**
   * True once a sink has been installed; passing null to setLoggerImpl makes it false again.
   */
  public boolean isLogHookValid() {
    return loggerImpl != null;
  }

  public void setLoggerImpl(ILog loggerImpl) {
    Logger.loggerImpl = loggerImpl;
  }

  public static void v(String tag, String msg) {
    if (loggerImpl != null) {
      loggerImpl.v(tag, msg, null);
    }
  }

  public static void v(String tag, String msg, Throwable throwable) {
    if (loggerImpl != null) {
      loggerImpl.v(tag, msg, throwable);
    }
  }

  public static void w(String tag, String msg) {
    if (loggerImpl != null) {
      loggerImpl.w(tag, msg, null);
    }
  }

  public static void w(String tag, String msg, Throwable throwable) {
    if (loggerImpl != null) {
      loggerImpl.w(tag, msg, throwable);
    }
  }

  public static void wtf(String tag, String msg) {
    if (loggerImpl != null) {
      loggerImpl.wtf(tag, msg, null);
    }
  }

  public static void wtf(String tag, String msg, Throwable throwable) {
    if (loggerImpl != null) {
      loggerImpl.wtf(tag, msg, throwable);
    }
  }

  /**
   * The Logger is created when this nested class is first initialized, which happens on the first
   * call to get.
   */
  public static class InstanceHolder {
    private static Logger instance = new Logger();

    public static Logger get() {
      return instance;
    }
  }
}

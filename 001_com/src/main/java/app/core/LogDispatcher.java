/*
 * Routes a log call to two outputs with separate thresholds. At or above the record level the
 * message is formatted by DefaultLogFormatter and handed to the TraceApi sink with the log type.
 * When logcat is requested and the level reaches the console level, it also goes to Android Log.
 */
package app.core;

import android.text.TextUtils;
import android.util.Log;

public final class LogDispatcher extends LogBase {
  public final TraceApi logSink;
  public final LogFormatter formatter;

  public LogDispatcher(final TraceApi logSink) {
      this.logSink = logSink;
      this.formatter = new DefaultLogFormatter();
  }

  @Override
  public final void log(final String tag, final String msg, final boolean logcat, final byte level) {
      // A null or empty tag or message is dropped for both outputs.
      if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg)) {
          if (level >= this.getRecordLevel()) {
              logFormatted(tag, msg, level);
          }

          if (logcat && level >= this.getConsoleLevel()) {
              // Levels 1 to 5 map to verbose, debug, info, warn and error. Any other level writes
              // nothing to logcat even when it passes the console threshold.
              if (level != 1) {
                  if (level == 2) {
                      Log.d(tag, msg);
                      return;
                  }
                  if (level == 3) {
                      Log.i(tag, msg);
                      return;
                  }

                  if (level == 4) {
                      Log.w(tag, msg);
                      return;
                  }

                  if (level == 5) {
                      Log.e(tag, msg);
                      return;
                  }
              } else {
                  Log.v(tag, msg);
              }
          }

      }
  }

  public final void logFormatted(final String tag, final String msg, final byte level) {
      if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg)) {
          String formatted = this.formatter.format(tag, msg, level);
          TraceApi sink = this.logSink;
          // With no sink the formatted text is discarded.
          if (sink != null) {
              sink.log(formatted, this.getLogType());
          }

      }
  }

}

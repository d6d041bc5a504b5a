/*
 * Routes error reports through a single static instance: report forwards to that instance's
 * logError with level 1.
 */
package app.core;

public class ErrorReporter3 {
   public static ErrorReporter3 instance;
   public Thread.UncaughtExceptionHandler uncaughtHandler;
   public boolean enabled = true;

   public static void report(Throwable error, String tag, String message) {
      ErrorReporter3 reporter = instance;
      // With no instance set, the report is dropped without any output.
      if (reporter != null) {
         reporter.logError(error, 1, tag, message);
      }

   }

   public void onStart() {
   }

   public void log(SdkInfo info, String tag, String message) {
   }

   public void logError(Throwable error, int level, String tag, String message) {
   }

   public void setFlag(SdkInfo info, boolean flag) {
   }
}

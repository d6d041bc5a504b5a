/*
 * Logging contract with per-level methods returning int, tagged and throwable variants for error
 * and warning, and conversion of an exception's stack trace to text.
 */
package app.core.v100800;

public interface Logger4 {
   int debug(String message);

   int error(String message);

   int errorTagged(String tag, String message);

   int errorWithThrowable(String tag, String message, Throwable t);

   int info(String message);

   String stackTraceToString(Exception throwable);

   int verbose(String message);

   int warnTagged(String tag, String message);

   int warnWithThrowable(String tag, String message, Throwable t);

   int wtf(String message);
}

/*
 * Attaches one throwable to another as suppressed after rejecting null arguments, and does nothing
 * when both are the same object.
 */
package app.core.v100800;

public class ExceptionSuppressor {
    public static void addSuppressed(Throwable th, Throwable exception) {
        Intrinsics.checkNotNullParameter(th, "<this>");
        Intrinsics.checkNotNullParameter(exception, "exception");
        if (th != exception) {
            UtilityHolder6.Companion.addSuppressed(th, exception);
        }
    }
}

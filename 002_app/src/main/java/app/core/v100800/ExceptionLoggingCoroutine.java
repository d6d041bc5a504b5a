/*
 * A coroutine that passes any error given to logError, along with its context, to
 * BundleUtils.logException, and then returns true.
 */
package app.core.v100800;

public class ExceptionLoggingCoroutine extends AbstractCoroutine {
    public ExceptionLoggingCoroutine(TaskContext taskContext, boolean z) {
        super(taskContext, z);
    }

    @Override
    public final boolean logError(Throwable cause) {
        BundleUtils.logException(this.context, cause);
        return true;
    }
}

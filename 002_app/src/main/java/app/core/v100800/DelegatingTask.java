/*
 * Task whose kind decides how results are handled. With kind 0, each result is a LeakGuard: it
 * passes through LeakGuard.cloneOrNull both when stored and when read, and LeakGuard.closeSafely
 * closes it. Every other kind uses TaskBase's behaviour unchanged.
 */
package app.core.v100800;

import org.json.JSONException;

public final class DelegatingTask extends TaskBase {
    public final int kind;

    public DelegatingTask(ResultCallback2 callback, RequestContext context, RequestListener requestListener, int kind) {
        super(callback, context, requestListener);
        this.kind = kind;
    }

    @Override
    public final void closeResult(Object obj) {
        // Kinds other than 0 do nothing here.
        switch (this.kind) {
            case 0:
                LeakGuard.closeSafely((LeakGuard) obj);
                break;
        }
    }

    @Override
    public final Object getResult() {
        switch (this.kind) {
            case 0:
                return LeakGuard.cloneOrNull((LeakGuard) super.getResult());
            default:
                return super.getResult();
        }
    }

    @Override
    public final void onNewResult(Object obj, int status, RequestContext context) throws JSONException {
        // Each result is stored through setResult with the status's last flag and the context's
        // extras. The completion listener fires only when setResult accepts the result and it is
        // the last one. It receives this task's requestContext, not the context argument.
        switch (this.kind) {
            case 0:
                ResourceHandle handle = LeakGuard.cloneOrNull((LeakGuard) obj);
                boolean isLast = StatusFlags.isLast(status);
                if (setResult(handle, isLast, context.extras) && isLast) {
                    completionListener.onSuccess(requestContext);
                    return;
                }
                return;
            default:
                isLast = StatusFlags.isLast(status);
                if (setResult(obj, isLast, context.extras) && isLast) {
                    completionListener.onSuccess(requestContext);
                    return;
                }
                return;
        }
    }
}

/*
 * Runs one of three cancellation actions picked by kind: 0 disposes the target, 1 passes the cause
 * to a function target, and any other value resumes the target with a successful unit result.
 * invoke treats its argument as the cause, calls onCancel and always returns the unit value.
 */
package app.core.v100800;

import kotlin.jvm.functions.Function1;
import kotlin.Result;

public final class CancelHandlerDispatch extends CancelHandlerBase {
    public final int kind;
    public final Object target;

    public CancelHandlerDispatch(final int kind, final Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCancel(final Throwable t) {
        final int kind = this.kind;
        final Object target = this.target;
        switch (kind) {
            case 0: {
                ((Disposable) target).dispose();
                return;
            }
            case 1: {
                ((Function1) target).invoke(t);
                return;
            }
            default: {
                ((Resumable) target).resumeWith(Result.constructor_impl(UnitValue.INSTANCE));
                return;
            }
        }
    }

    @Override
    public final Object invoke(final Object o) {
        switch (kind) {
            case 0:
                onCancel((Throwable) o);
                return UnitValue.INSTANCE;
            case 1:
                onCancel((Throwable) o);
                return UnitValue.INSTANCE;
            default:
                onCancel((Throwable) o);
                return UnitValue.INSTANCE;
        }
    }
}

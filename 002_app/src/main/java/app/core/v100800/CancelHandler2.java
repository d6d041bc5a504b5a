/*
 * Cancellation handler that, depending on mode, either disposes a Disposable or calls a
 * one-argument function with the cancel cause.
 */
package app.core.v100800;

import kotlin.jvm.functions.Function1;

public final class CancelHandler2 extends CancelHandler {

    public final int mode;

    public final Object target;

    public CancelHandler2(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void handleCancel(Throwable th) {
        // Mode 0 expects target to be a Disposable. Any other mode expects a Function1, and a
        // target of the wrong type fails with ClassCastException.
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 0:
                ((Disposable) target).dispose();
                return;
            default:
                ((Function1) target).invoke(th);
                return;
        }
    }

    /**
     * Both branches do the same thing. The argument must be a Throwable or null, and the result is
     * always UnitValue.INSTANCE.
     */
    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                handleCancel((Throwable) obj);
                return UnitValue.INSTANCE;
            default:
                handleCancel((Throwable) obj);
                return UnitValue.INSTANCE;
        }
    }

    @Override
    public final String toString() {
        // Mode 0 shows the disposable's own string. Other modes show the function's simple class
        // name and this handler's hex address from DebugStrings.
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 0:
                return "DisposeOnCancel[" + ((Disposable) target) + "]";
            default:
                return "InvokeOnCancel[" + ((Function1) target).getClass().getSimpleName() + "@" + DebugStrings.hexAddress(this) + "]";
        }
    }
}

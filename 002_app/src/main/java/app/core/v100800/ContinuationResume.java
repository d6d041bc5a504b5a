/*
 * Completion handler that resumes a waiting continuation through a Resumer when it is notified,
 * ignoring the Throwable it receives. The kind chosen at construction decides which value is
 * passed on.
 */
package app.core.v100800;

public final class ContinuationResume extends CompletionNode {
    public final int kind;
    public final Resumer resumer;
    public final StatefulJob continuation;

    public ContinuationResume(StatefulJob statefulJob, Resumer resumer, int i2) {
        this.kind = i2;
        this.continuation = statefulJob;
        this.resumer = resumer;
    }

    @Override
    public final void onCancellation(Throwable th) {
        // Kind 0 forwards the continuation's current state, unboxed unless it is a FailedState,
        // which is passed as is. Any other kind resumes with the unit value.
        switch (this.kind) {
            case 0:
                Object state = this.continuation.getState();
                if (!(state instanceof FailedState)) {
                    state = StateUtils.unbox(state);
                }
                this.resumer.resume(this.continuation, state);
                return;
            default:
                this.resumer.resume(this.continuation, UnitValue.INSTANCE);
                return;
        }
    }

    @Override
    public final Object invoke(Object obj) {
        // Both branches do the same work. The argument must be a Throwable or null, or the cast
        // throws.
        switch (this.kind) {
            case 0:
                onCancellation((Throwable) obj);
                return UnitValue.INSTANCE;
            default:
                onCancellation((Throwable) obj);
                return UnitValue.INSTANCE;
        }
    }
}

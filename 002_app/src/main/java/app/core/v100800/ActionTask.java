/*
 * Runs one of two hook actions chosen by kind. With kind 0, the start hook cancels the held Future
 * without interrupting it and notifies the target request only if that cancel succeeds. Any other
 * kind marks the owner session started, starts its tracker and notifies the target callback. The
 * stop hook acts only for kind 1.
 */
package app.core.v100800;

import java.util.concurrent.Future;

public final class ActionTask extends EmptyHooks{

    public final Object owner;

    public final Object future;

    public final Object target;

    /**
     * 0 selects future cancellation; any other value takes the session branch on start, but only 1
     * does anything on stop.
     */
    public final int kind;

    public ActionTask(Object owner, Object future, Object target, int kind){
        this.kind = kind;
        this.owner = owner;
        this.future = future;
        this.target = target;
    }

    @Override
    public void onStartHook() {
        switch(kind){
            case 0: {
                Future task =(Future) this.future;
                if (task.cancel(false)) {
                    ((CancellableRequest) target).onCancelled();
                }
                return;
            } default: {
                HookedSession thiz = (HookedSession) this.owner;
                thiz.tracker.start();
                thiz.started = true;
                ((LifecycleCallback) target).onStarted();
            }
        }
    }

    @Override
    public void onStopHook() {
        switch(kind){
            case 1: {
                HookedSession thiz = (HookedSession) this.owner;
                // The tracker is stopped only while the session state reports active; otherwise
                // stopping is skipped.
                if (((StateHolder) thiz.state).isActive()) {
                    thiz.tracker.stop();
                }
                return;
            } default: {
                return;
            }
        }
    }
}

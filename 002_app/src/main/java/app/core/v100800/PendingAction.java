package app.core.v100800;

/** Work kept until it can run (ColorApplyTask; TaskRunnable3 kind 7 runs it). */
public interface PendingAction extends Runnable {
}

package app.core.v100800;

/**
 * A batch of view animations driven by one animator (BatchAnimator).
 */
public interface AnimatorHandle {
}

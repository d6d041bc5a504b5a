/*
 * BaseCallback extension that also receives a duration through setDuration.
 */
package app.core.v100800;

public interface DurationCallback extends BaseCallback {

    void setDuration(long duration);
}

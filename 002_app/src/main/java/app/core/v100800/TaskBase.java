package app.core.v100800;

/**
 * Base of the timed and delegating tasks; they use no members of it.
 */
public abstract class TaskBase {
}

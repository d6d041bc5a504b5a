package app.core;

/**
 * A scheduler that DelayScheduler marks. No member of it is called.
 */
public interface Scheduler {
}

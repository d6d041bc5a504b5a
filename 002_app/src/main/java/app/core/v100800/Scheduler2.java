/*
 * Contract for running a task by id and dispatching an event to a target.
 */
package app.core.v100800;

public interface Scheduler2 {

    public TaskHandle scheduleTask(long taskId, Runnable task, TaskContext listener);

    public void dispatchEvent(long taskId, ResumeTarget instanceId);

}

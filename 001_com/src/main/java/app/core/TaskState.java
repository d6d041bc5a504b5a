/*
 * Mutable retry, success and failure counters kept alongside a fixed TrackerModel.
 */
package app.core;

public class TaskState {

  public final TrackerModel tracker;

  public int retryCount;
  public int successCount;
  public int failCount;

  public TaskState(TrackerModel tracker) {
    this.tracker = tracker;
  }
}

/*
 * Base request callback that reports each outcome to a RequestTracker and then forwards it to the
 * wrapped callback, which must be a ResultListener or the cast fails. The constructor registers
 * the event key and id with the tracker, so record, fail and complete always refer to an event
 * already registered. Subclasses only supply buildParams.
 */
package app.core.v100800;

import java.util.Map;

public abstract class RequestCallback extends BaseRequestCallback {

  public final Callback callback;

  public final RequestTracker tracker;

  public final String eventId;

  public final ResultData3 eventKey;

  /**
   * Called only when the tracker reports the event as active; otherwise null params are recorded.
   */
  public abstract Map buildParams(Object result);

  public RequestCallback(Callback callback, RequestTracker tracker, ResultData3 eventKey, String eventId) {
    this.callback = callback;
    this.tracker = tracker;
    this.eventId = eventId;
    this.eventKey = eventKey;
    tracker.register(eventKey, eventId);
  }


  @Override
  public void onSuccess(Object result) {
    // The tracker is updated before the listener is told, and success is forwarded with the
    // constant 1 alongside the result.
    tracker.record(this.eventKey, this.eventId, tracker.isActive(this.eventKey, this.eventId) ? buildParams(result) : null);
    ((ResultListener) callback).onSuccess(1, result);
  }


  @Override
  public void onFailure(Exception e) {
    // The isActive result is discarded, and failure is recorded regardless of it.
    this.tracker.isActive(this.eventKey, this.eventId);
    this.tracker.fail(this.eventKey, this.eventId, e, null);
    ((ResultListener) callback).onFailure(e);
  }


  @Override
  public void onComplete() {
    this.tracker.isActive(this.eventKey, this.eventId);
    this.tracker.complete(this.eventKey, this.eventId);
    ((ResultListener) callback).onComplete();
  }
}

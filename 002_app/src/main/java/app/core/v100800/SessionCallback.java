package app.core.v100800;

/**
 * Receives session lifecycle, error and item add/remove events.
 */
public interface SessionCallback {
  void onStart();
  void onStop();
  void onError(int errorCode, String errorMessage);
  void onAdd(SessionItem item);
  void onRemove(SessionItem item);
}

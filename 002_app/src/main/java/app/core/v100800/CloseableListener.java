/*
 * Callbacks for a close notice and for events named by category and action, each carrying an
 * EventPayload.
 */
package app.core.v100800;

public interface CloseableListener {
   void onClose();

   void onEvent(String category, String action, EventPayload map);
}

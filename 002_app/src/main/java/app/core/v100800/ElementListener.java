/*
 * Callback for a MediaSource2 being added, removed or updated.
 */
package app.core.v100800;

public interface ElementListener {

    void onAdd(MediaSource2 view);

    void onRemove(MediaSource2 view);

    void onUpdate(MediaSource2 view);
}

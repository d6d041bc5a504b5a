/*
 * Sink wrapper whose close marks the owning task done, closes the wrapped sink and then notifies
 * the editor callback.
 */
package app.core.v100800;

public final class InstantStatusRequest extends DelegatingSink {
    public final AppInfoInsertTask owner;
    public final EntryEditor closeCallback;

    public InstantStatusRequest(AppInfoInsertTask appInfoInsertTask, Sink2 sink2, EntryEditor entryEditor) {
        super(sink2);
        this.owner = appInfoInsertTask;
        this.closeCallback = entryEditor;
    }

    @Override
    public final void close() {
        // The done flag is tested and set while holding the parent's lock, so a repeated or
        // concurrent close returns early and only the first one proceeds.
        synchronized ((RequestOwner) this.owner.parent) {
            AppInfoInsertTask appInfoInsertTask = this.owner;
            if (!appInfoInsertTask.done) {
                appInfoInsertTask.done = true;
            } else {
                return;
            }
            ((RequestOwner) appInfoInsertTask.parent).getClass();
        }
        // Closing and the callback run outside the lock, in that order.
        super.close();
        this.closeCallback.complete();
    }
}

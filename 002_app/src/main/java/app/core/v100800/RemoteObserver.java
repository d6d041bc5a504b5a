package app.core.v100800;

import android.database.ContentObserver;

/** Drops the remote sub-package rows a RemoteCache holds when the table changes. */
public final class RemoteObserver extends ContentObserver {
    public final RemoteCache owner;

    public RemoteObserver(RemoteCache owner) {
        super(null);
        this.owner = owner;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (owner.cache != null) {
            owner.cache.clear();
        }
    }
}

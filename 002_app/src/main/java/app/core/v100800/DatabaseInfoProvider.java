/*
 * Collects database descriptors from a list of providers and reports them to a peer. populate
 * gives each new descriptor an id from keyMapper and stores its provider and descriptor under that
 * id. reportDatabases turns each stored entry into one addDatabase event, and clear empties both
 * maps together. All four overrides synchronize on this instance, so the maps change as one.
 */
package app.core.v100800;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public final class DatabaseInfoProvider extends DatabaseDriver {

    public final List<DatabaseProvider> entries;

    public final SparseArray<DatabaseEntry> databases = new SparseArray<>();

    public final IdRegistry<DatabaseDescriptor, Integer> keyMapper = new IdRegistry<>();

    public DatabaseInfoProvider(ArrayList<DatabaseProvider> list) {
        this.entries = list;
    }

    @Override
    public final synchronized void populate() {
        for (DatabaseProvider provider : this.entries) {
            // The cast requires getDatabases to return an ArrayList; any other List type fails
            // here with ClassCastException.
            for (DatabaseDescriptor descriptor : (ArrayList<DatabaseDescriptor>) provider.getDatabases()) {
                // Only databases without an assigned id are registered
                if (this.keyMapper.find(descriptor) == null) {
                    Integer id = this.keyMapper.register(descriptor);
                    this.databases.put(id.intValue(), new DatabaseEntry(provider, descriptor));
                }
            }
        }
    }

    @Override
    public final synchronized void clear() {
        // Resetting ids and entries together keeps every key in databases matching a registered
        // id; a later populate registers every descriptor again.
        this.keyMapper.reset();
        this.databases.clear();
    }

    @Override
    public final synchronized void reportDatabases(DevToolsPeer peer) {
        int size = this.databases.size();
        for (int i = 0; i < size; i++) {
            int keyAt = this.databases.keyAt(i);
            DatabaseEntry entry = (DatabaseEntry) this.databases.valueAt(i);
            ModuleIdentity moduleIdentity = new ModuleIdentity();
            // The SparseArray key is sent as text, so key 3 is reported as "3".
            moduleIdentity.id = String.valueOf(keyAt);
            moduleIdentity.name = entry.descriptor.file.getName();
            moduleIdentity.domain = entry.provider.context.getPackageName();
            moduleIdentity.version = "N/A";
            AddDatabaseEvent event = new AddDatabaseEvent();
            event.database = moduleIdentity;
            peer.invokeMethod("Database.addDatabase", event);
        }
    }

    @Override
    public final synchronized void release() {
    }
}

/*
 * SharedPreferences.Editor that only records changes in a map held in memory. Each put stores the
 * boxed value under its key while locked on the editor, and remove stores a new plain Object as a
 * marker for that key. apply, clear and commit leave the map untouched, and commit returns false.
 * putStringSet checks its key but records nothing.
 */
package app.core.v100800;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Set;
import app.core.NullChecks;

public final class InMemoryEditor implements SharedPreferences.Editor {
    /**
     * A later write to the same key replaces the earlier one, including a remove marker. The map
     * is guarded by this editor's monitor.
     */
    public final HashMap pending = new HashMap();

    @Override
    public final void apply() {
    }

    @Override
    public final SharedPreferences.Editor clear() {
        return this;
    }

    @Override
    public final boolean commit() {
        return false;
    }

    @Override
    public final SharedPreferences.Editor putBoolean(String str, boolean z) {
        // Every method that takes a key rejects a null key before touching the map.
        NullChecks.checkParameter(str, "key");
        synchronized (this) {
            this.pending.put(str, Boolean.valueOf(z));
        }
        return this;
    }

    @Override
    public final SharedPreferences.Editor putFloat(String str, float f) {
        NullChecks.checkParameter(str, "key");
        synchronized (this) {
            this.pending.put(str, Float.valueOf(f));
        }
        return this;
    }

    @Override
    public final SharedPreferences.Editor putInt(String str, int i) {
        NullChecks.checkParameter(str, "key");
        synchronized (this) {
            this.pending.put(str, Integer.valueOf(i));
        }
        return this;
    }

    @Override
    public final SharedPreferences.Editor putLong(String str, long j) {
        NullChecks.checkParameter(str, "key");
        synchronized (this) {
            this.pending.put(str, Long.valueOf(j));
        }
        return this;
    }

    @Override
    public final SharedPreferences.Editor putString(String str, String str2) {
        NullChecks.checkParameter(str, "key");
        synchronized (this) {
            // A null value is stored as null, unlike remove, which stores a marker.
            this.pending.put(str, str2);
        }
        return this;
    }

    @Override
    public final SharedPreferences.Editor putStringSet(String str, Set set) {
        NullChecks.checkParameter(str, "key");
        return this;
    }

    @Override
    public final SharedPreferences.Editor remove(String str) {
        NullChecks.checkParameter(str, "key");
        synchronized (this) {
            // Each call creates a distinct marker object, so no two markers are ever equal.
            this.pending.put(str, new Object());
        }
        return this;
    }
}

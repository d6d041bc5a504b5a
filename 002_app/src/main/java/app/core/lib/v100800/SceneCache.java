package app.core.lib.v100800;

import android.database.ContentObserver;
import android.location.Location;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The last location read from the scene service, shared by the process. While registered (see
 * SceneLbsTask) it observes the scene service's phone status and marks itself dirty when that
 * changes, so the next read queries the service again.
 */
public final class SceneCache extends ContentObserver {
    public static final SceneCache INSTANCE = new SceneCache();
    public static final AtomicBoolean dirty = new AtomicBoolean(true);
    public static Location location;

    private SceneCache() {
        super(null);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Log.d("SceneLocationProvider", "location has update");
        dirty.compareAndSet(false, true);
    }
}

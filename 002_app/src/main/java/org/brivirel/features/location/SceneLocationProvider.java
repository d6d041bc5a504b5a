/*
 * Supplies a location read from a scene service content provider and caches it in SceneCache.
 * fetchSceneLocation refreshes that cache under SceneCache's lock when it is dirty, invalid or
 * over five minutes old. supportScene is a flag computed once on first access, and Geolocation
 * checks it before using the scene at all. requesting records whether the scene task has been
 * started for the owning LocationProvider.
 */
package org.brivirel.features.location;

import app.core.v100800.AppContext;
import app.core.lib.v100800.LocationValidator;
import app.core.lib.v100800.SceneCache;

import android.content.ContentProviderClient;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.io.CloseableKt;

public final class SceneLocationProvider {
    /**
     * Shared validator that decides both whether the cache needs a refresh and whether the cached
     * value may be returned.
     */
    public static final LocationValidator validator = new LocationValidator(0);

    public static final Lazy<Boolean> supportScene = LazyKt.lazy(SceneLocationProviderCompanionSupportSceneClosure2.INSTANCE);
    /**
     * Set by Geolocation under the LocationProvider lock when the scene task starts, and cleared
     * by dispose when exiting.
     */
    public boolean requesting;

    /**
     * Returns the cached scene location when it passes the validator, refreshing it first if
     * needed, and null otherwise.
     */
    public static Location fetchSceneLocation() {
        synchronized (SceneCache.INSTANCE) {
            // dirty is cleared only after a non-zero row has been cached; a null cached location
            // counts as time 0, so its age exceeds 300000 ms and forces a re-read.
            AtomicBoolean dirty = SceneCache.dirty;
            // Re-read from the scene service unless the cached location is valid and under five minutes old
            if (dirty.get()
                    || !LocationValidator.isValid(validator, SceneCache.location)
                    || System.currentTimeMillis() - (SceneCache.location != null
                    ? SceneCache.location.getTime() : 0L) > 300000L) {

                // An unstable client lets a crash of the provider process surface as exceptions
                // from query instead of ending this process; a null client skips the refresh.
                ContentProviderClient contentProviderClient = AppContext.get().getContentResolver()
                        .acquireUnstableContentProviderClient("com.coloros.sceneservice.scenesprovider");
                if (contentProviderClient != null) {
                    String[] projection = new String[]{"LATITUDE", "LONGITUDE", "LAST_SUCCESSFUL_UPDATE_LOCATION_TIME"};
                    try {
                        Cursor cursor = contentProviderClient.query(Uri.parse("content://com.coloros.sceneservice.scenesprovider/phone_status"), projection, null, null, null);
                        if (cursor != null) {
                            try {
                                // Only the first row is read; a latitude or longitude of exactly
                                // 0.0 counts as no fix and leaves the cache and dirty flag
                                // unchanged.
                                if (cursor.moveToNext()) {
                                    double latitude = cursor.getDouble(0);
                                    double longitude = cursor.getDouble(1);
                                    if (latitude != 0.0 && longitude != 0.0) {
                                        Location sceneLocation = new Location("Scene");
                                        sceneLocation.setLatitude(latitude);
                                        sceneLocation.setLongitude(longitude);
                                        sceneLocation.setTime(cursor.getLong(2));
                                        Log.d("SceneLocationProvider", "last success update lbs time: " + sceneLocation.getLatitude() + " " + sceneLocation.getLongitude() + " " + new Date(sceneLocation.getTime()));
                                        SceneCache.location = sceneLocation;
                                        dirty.compareAndSet(true, false);
                                    }
                                }
                            } catch (Throwable th) {
                                // closeFinally closes the cursor on both the failing and normal
                                // paths; query exceptions are printed and swallowed, so the
                                // previous cached value stays in use.
                                CloseableKt.closeFinally(cursor, th);
                                throw th;
                            }
                            CloseableKt.closeFinally(cursor, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        contentProviderClient.release();
                    } else {
                        contentProviderClient.release();
                    }
                }
            }
            // After a failed refresh the previous cached location is still returned if it passes
            // the validator.
            return LocationValidator.isValid(validator, SceneCache.location) ? SceneCache.location : null;
        }
    }
}

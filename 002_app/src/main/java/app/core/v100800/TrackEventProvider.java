/*
 * Implements event storage by forwarding every operation to a content provider through
 * ContentResolver.call on one shared URI. Each request is a Bundle carrying the app id plus that
 * operation's arguments; the event class is turned into netType and uploadType codes, and events
 * cross as JSON strings from EventConverter. Replies are read from the returned Bundle. Each call
 * catches any Throwable, logs it under the operation's name and falls back to 0 or null, so
 * nothing thrown inside the try blocks reaches callers.
 */
package app.core.v100800;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Result;

public final class TrackEventProvider implements TrackEventDao {
    /**
     * Sent as appId with every request.
     */
    public final long appId;
    public final Context context;

    static {
        // Builds one ConfigHolder when the class loads and keeps no reference to it.
        new ConfigHolder(0);
    }

    public TrackEventProvider(Context context, long appId) {
        this.appId = appId;
        this.context = context;
    }

    @Override
    public final int queryEventCount(int dataType, Class clazz) {
        try {
            ResultCompanion result = Result.Companion;
            ContentResolver contentResolver = this.context.getContentResolver();
            TrackUris.companion.getClass();
            Uri uri = TrackUris.contentUri;
            Bundle bundle = new Bundle();
            bundle.putLong("appId", this.appId);
            bundle.putInt("dataType", dataType);
            EventConverter.companion.getClass();
            bundle.putInt("eventNetType", EventConverter.netTypeOf(clazz));
            bundle.putInt("uploadType", EventConverter.uploadTypeOf(clazz));
            TrackPlaceholder placeholder = TrackPlaceholder.INSTANCE;
            Bundle call = contentResolver.call(uri, "queryEventCount", null, bundle);
            return call != null ? BundleUtils.getInt(0, "count", call) : 0;
        } catch (Throwable e) {
            ResultCompanion result2 = Result.Companion;
            // The caught throwable passes through a failed Result and back out before it is
            // logged; the method returns 0 either way.
            Throwable error = Result.exceptionOrNull_impl(Result.constructor_impl(BundleUtils.createFailure(e)));
            if (error != null) {
                com.oplus.nearx.track.internal.utils.d.b(LogTags.logger, "TrackEventDaoProviderImpl",
                        "queryEventCount: error=" + error, null, 12);
            }
            return 0;
        }
    }

    @Override
    public final int removeEvent(List data) {
        // Checked before the try, so a null list fails here instead of becoming a logged 0.
        NullChecks.checkNotNull(data, "data");
        try {
            ResultCompanion result = Result.Companion;
            ArrayList<String> arrayList = new ArrayList<>();
            Iterator it = data.iterator();
            while (it.hasNext()) {
                EventConverter.companion.getClass();
                // Each element must be a TrackEvent; any other type throws inside the try, so the
                // whole removal returns 0 before the provider is called.
                arrayList.add(EventConverter.toJson(((TrackEvent) it.next())).toString());
            }
            ContentResolver contentResolver = this.context.getContentResolver();
            TrackUris.companion.getClass();
            Uri uri = TrackUris.contentUri;
            Bundle bundle = new Bundle();
            bundle.putLong("appId", this.appId);
            bundle.putStringArrayList("eventList", arrayList);
            TrackPlaceholder placeholder = TrackPlaceholder.INSTANCE;
            Bundle call = contentResolver.call(uri, "removeEvent", null, bundle);
            return call != null ? BundleUtils.getInt(0, "count", call) : 0;
        } catch (Throwable e) {
            ResultCompanion result2 = Result.Companion;
            Throwable error = Result.exceptionOrNull_impl(Result.constructor_impl(BundleUtils.createFailure(e)));
            if (error != null) {
                com.oplus.nearx.track.internal.utils.d.b(LogTags.logger, "TrackEventDaoProviderImpl",
                        "removeEvent: error=" + error, null, 12);
            }
            return 0;
        }
    }

    @Override
    public final int insertEvent(ArrayList trackEvents) {
        try {
            ResultCompanion result = Result.Companion;
            ArrayList<String> arrayList = new ArrayList<>();
            Iterator it = trackEvents.iterator();
            while (it.hasNext()) {
                EventConverter.companion.getClass();
                arrayList.add(EventConverter.toJson(((TrackEvent) it.next())).toString());
            }
            ContentResolver contentResolver = this.context.getContentResolver();
            TrackUris.companion.getClass();
            Uri uri = TrackUris.contentUri;
            Bundle bundle = new Bundle();
            bundle.putLong("appId", this.appId);
            bundle.putStringArrayList("eventList", arrayList);
            TrackPlaceholder placeholder = TrackPlaceholder.INSTANCE;
            Bundle call = contentResolver.call(uri, "insertEvent", null, bundle);
            return call != null ? BundleUtils.getInt(0, "count", call) : 0;
        } catch (Throwable e) {
            ResultCompanion result2 = Result.Companion;
            Throwable error = Result.exceptionOrNull_impl(Result.constructor_impl(BundleUtils.createFailure(e)));
            if (error != null) {
                com.oplus.nearx.track.internal.utils.d.b(LogTags.logger, "TrackEventDaoProviderImpl",
                        "insertEvent: error=" + error, null, 12);
            }
            return 0;
        }
    }

    @Override
    public final ArrayList queryEvent(long startIndex, int limit, int dataType, int cacheStatus, Class clazz) {
        NullChecks.checkNotNull(clazz, "clazz");
        try {
            ResultCompanion result = Result.Companion;
            ContentResolver contentResolver = this.context.getContentResolver();
            TrackUris.companion.getClass();
            Uri uri = TrackUris.contentUri;
            Bundle bundle = new Bundle();
            bundle.putLong("appId", this.appId);
            bundle.putLong("startIndex", startIndex);
            bundle.putInt("limit", limit);
            bundle.putInt("dataType", dataType);
            EventConverter.companion.getClass();
            bundle.putInt("eventNetType", EventConverter.netTypeOf(clazz));
            bundle.putInt("uploadType", EventConverter.uploadTypeOf(clazz));
            bundle.putInt("eventCacheStatus", cacheStatus);
            TrackPlaceholder placeholder = TrackPlaceholder.INSTANCE;
            Bundle call = contentResolver.call(uri, "queryEvent", null, bundle);
            // Returns null rather than an empty list for no reply, a missing or empty queryData
            // entry, and any failure.
            if (call == null) {
                return null;
            }
            ArrayList queryData = BundleUtils.getStringArrayList(call, "queryData");
            if (queryData != null && !queryData.isEmpty()) {
                ArrayList<TrackEvent> arrayList = new ArrayList<>();
                Iterator it = queryData.iterator();
                while (it.hasNext()) {
                    EventConverter.companion.getClass();
                    // Strings that fromJson turns into null are skipped, e.g. three strings with
                    // one unreadable give a list of two; if none parse, the result is an empty
                    // list, not null.
                    TrackEvent event = EventConverter.fromJson((String) it.next());
                    if (event != null) {
                        arrayList.add(event);
                    }
                }
                return arrayList;
            }
            return null;
        } catch (Throwable e) {
            ResultCompanion result2 = Result.Companion;
            Throwable error = Result.exceptionOrNull_impl(Result.constructor_impl(BundleUtils.createFailure(e)));
            if (error != null) {
                com.oplus.nearx.track.internal.utils.d.b(LogTags.logger, "TrackEventDaoProviderImpl",
                        "queryEvent: error=" + error, null, 12);
            }
            return null;
        }
    }

    @Override
    public final ArrayList queryEventsByStatus(long startIndex, int limit, int cacheStatus, Class clazz) {
        // Same query with dataType fixed at -1.
        return queryEvent(startIndex, limit, -1, cacheStatus, clazz);
    }

    @Override
    public final int updateEventCacheStatus(List ids, int cacheStatus, int dataType, Class clazz) {
        try {
            ResultCompanion result = Result.Companion;
            ContentResolver contentResolver = this.context.getContentResolver();
            TrackUris.companion.getClass();
            Uri uri = TrackUris.contentUri;
            Bundle bundle = new Bundle();
            bundle.putLong("appId", this.appId);
            // Copies the ids into a long array under _id, e.g. [5, 9] becomes {5L, 9L}; each
            // element must be a Number, and a null list or a non-number throws inside the try and
            // returns 0.
            long[] idArray = new long[ids.size()];
            Iterator it = ids.iterator();
            int index = 0;
            while (it.hasNext()) {
                idArray[index] = ((Number)it.next()).longValue();
                index++;
            }
            bundle.putLongArray("_id", idArray);
            bundle.putInt("dataType", dataType);
            bundle.putInt("eventCacheStatus", cacheStatus);
            EventConverter.companion.getClass();
            bundle.putInt("eventNetType", EventConverter.netTypeOf(clazz));
            bundle.putInt("uploadType", EventConverter.uploadTypeOf(clazz));
            TrackPlaceholder placeholder = TrackPlaceholder.INSTANCE;
            Bundle call = contentResolver.call(uri, "updateEventCacheStatus", null, bundle);
            return call != null ? BundleUtils.getInt(0, "count", call) : 0;
        } catch (Throwable e) {
            ResultCompanion result2 = Result.Companion;
            Throwable error = Result.exceptionOrNull_impl(Result.constructor_impl(BundleUtils.createFailure(e)));
            if (error != null) {
                com.oplus.nearx.track.internal.utils.d.b(LogTags.logger, "TrackEventDaoProviderImpl",
                        "updateEventCacheStatus: error=" + error, null, 12);
            }
            return 0;
        }
    }
}

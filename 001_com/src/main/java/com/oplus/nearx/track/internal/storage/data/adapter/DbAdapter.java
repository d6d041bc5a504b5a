package com.oplus.nearx.track.internal.storage.data.adapter;

import android.content.Context;

import com.oplus.nearx.track.TrackApi;
import com.oplus.nearx.track.internal.record.RecordCountHelper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The track SDK's event storage of one package: for each app id, the count of its stored events
 * that wait for upload, kept by a {@link RecordCountHelper} over that app's event database
 * ({@link TrackApi#eventDao()}), which loads the count from the database on first use. The SDK
 * must have been set up with its application ({@link TrackApi#staticInitIfUninitialized}).
 */
public final class DbAdapter {
    private static final ConcurrentHashMap<String, DbAdapter> ADAPTERS = new ConcurrentHashMap<>();

    private final ConcurrentHashMap<Long, RecordCountHelper> recordCounts = new ConcurrentHashMap<>();

    public static DbAdapter getInstance(Context context, String packageName) {
        DbAdapter adapter = ADAPTERS.get(packageName);
        if (adapter == null) {
            DbAdapter created = new DbAdapter();
            adapter = ADAPTERS.putIfAbsent(packageName, created);
            if (adapter == null) {
                adapter = created;
            }
        }
        return adapter;
    }

    public int addAndGetRecordCount(long appId, int dataType, int uploadType, int appendRecord) {
        return recordCount(appId).addAndGetRecordCount(appId, dataType, uploadType, appendRecord);
    }

    public void resetRecordCountWithType(long appId, int dataType, int uploadType) {
        recordCount(appId).resetRecordCountWithType(appId, dataType, uploadType);
    }

    private RecordCountHelper recordCount(long appId) {
        RecordCountHelper helper = recordCounts.get(appId);
        if (helper == null) {
            RecordCountHelper created = new RecordCountHelper(TrackApi.getInstance(appId).eventDao());
            helper = recordCounts.putIfAbsent(appId, created);
            if (helper == null) {
                helper = created;
            }
        }
        return helper;
    }
}

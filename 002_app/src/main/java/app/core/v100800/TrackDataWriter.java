/*
 * Records event counts, and marks them uploaded, through a shared TrackStore. The store is created
 * on first use from an app context held in a static field and from that context's package name.
 * Each call puts the app id, event type and segment type into ContentValues and writes them
 * through the store's db to one of its URIs.
 */
package app.core.v100800;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

public final class TrackDataWriter implements TrackWriter {
    @Override
    public final int insert(int eventType, int segmentType, int dataSize, long appId) {
        Context context = com.oplus.nearx.track.internal.common.content.b.c;

        // 获取包名
        String callerPackage = context.getPackageName();

        // 初始化单例
        if (TrackStore.instance == null) {
            TrackStore.instance = new TrackStore(context, callerPackage);
        }
        TrackStore trackStore = TrackStore.instance;

        // 构造插入的内容值
        ContentValues cv = new ContentValues();
        cv.put("appId", Long.valueOf(appId));
        cv.put("dataType", Integer.valueOf(eventType));
        cv.put("uploadType", Integer.valueOf(segmentType));
        // Only insert carries the size, and it passes the int returned by db.write back to the
        // caller.
        cv.put("insertSize", Integer.valueOf(dataSize));

        // 调用数据库写入
        return trackStore.db.write((Uri) trackStore.uris.insertUri, cv);
    }

    @Override
    public final void markUploaded(int eventType, int segmentType, long appId) {
        Context context = com.oplus.nearx.track.internal.common.content.b.c;

        // 获取包名
        String callerPackage = context.getPackageName();

        // 初始化单例
        if (TrackStore.instance == null) {
            TrackStore.instance = new TrackStore(context, callerPackage);
        }
        TrackStore trackStore = TrackStore.instance;

        ContentValues cv = new ContentValues();
        cv.put("appId", Long.valueOf(appId));
        cv.put("dataType", Integer.valueOf(eventType));
        cv.put("uploadType", Integer.valueOf(segmentType));

        // Targets the update URI without insertSize, and the write result is not returned.
        trackStore.db.write((Uri) trackStore.uris.updateUri, cv);
    }
}

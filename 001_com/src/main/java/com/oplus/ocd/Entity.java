/*
 * Keeps one process-wide map from a resource handle to the VersionCtx at the end of its version
 * chain. obj2Ctx creates a context with no neighbours the first time a handle is seen. pushToTrash
 * only queues superseded contexts. recycleVersion later unlinks each queued context from its chain
 * and drops the map entry once a chain is finished. The map and trash list are plain collections
 * with no locking in these methods.
 */
package com.oplus.ocd;

import android.util.Slog;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 版本管理器：
 * @details : 管理版本上下文，按版本回收依赖关系
 */
public class Entity {
    private static final String TAG = "OCD.Entity";
    private final HashMap<Object, VersionCtx> mVersionMap = new HashMap<>();
    private final ArrayList<VersionCtx> mVersionTrashcan = new ArrayList<>();
    private static volatile Entity sInstance = null;

    /**
     * 获取单例
     * @return 单例
     */
    public static Entity getInstance() {
        // Double-checked creation; sInstance is volatile, so a thread that sees it non-null also
        // sees the finished object.
        if(sInstance == null) {
            synchronized (Entity.class) {
                if(sInstance == null) {
                    sInstance = new Entity();
                }
            }
        }
        return sInstance;
    }

    /**
     * 通过资源句柄，查找版本上下文
     * @param object 资源句柄
     * @return 版本上下文
     */
    public VersionCtx findVersion(@NonNull Object object) {
        return mVersionMap.get(object);
    }

    /**
     * 添加资源句柄，并初始化版本号
     * @param object 资源句柄
     * @return 版本上下文
     */
    public VersionCtx obj2Ctx(@NonNull Object object) {
        VersionCtx versionCtx;
        if(mVersionMap.containsKey(object)) {
            return mVersionMap.get(object);
        }
        // A new handle starts a chain of one, with no previous or next version.
        versionCtx = new VersionCtx(object, null, null);
        mVersionMap.put(object, versionCtx);
        return versionCtx;
    }

    /**
     * 记录前驱版本，在依赖释放后回收
     * @param trashCtx 前驱版本
     */
    public void pushToTrash(@NonNull VersionCtx trashCtx) {
        mVersionTrashcan.add(trashCtx);
    }

    /**
     * 删除无用版本号，即为超出作用域，且无用户注册
     */
    public void recycleVersion() {
        if(OCDDebugConfig.DEBUG_OCD_DEPS) {
            Slog.w(TAG, "recycle version in trashcan (" + mVersionTrashcan.size() + ") :" + mVersionTrashcan);
        }
        // Each trashed context is spliced out of its doubly linked chain by joining its
        // neighbours, so its mNext must be non-null here.
        for(VersionCtx trashCan : mVersionTrashcan) {
            VersionCtx next = trashCan.mNext;
            next.mLast = trashCan.mLast;
            VersionCtx last = trashCan.mLast;
            if (last != null) {
                last.mNext = next;
            }
            // When the successor has no next of its own, the map entry for the successor's object
            // is removed.
            if(next.mNext == null) {
                if(OCDDebugConfig.DEBUG_OCD_DEPS) {
                    Slog.w(TAG, "recycle root version :" + trashCan);
                }
                if(mVersionMap.remove(next.mObject) == null) {
                    Slog.e(TAG, "failed to remove " + next + " from version map");
                }
            }
        }
        // Clearing after the loop means each queued context is processed by one recycle call only.
        mVersionTrashcan.clear();
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder out = new StringBuilder(64);
        // Holds the DependenceManager class monitor while it walks the map.
        synchronized (DependenceManager.class) {
            out.append("mVaMap: ").append(mVersionMap.size()).append("\n");
            if(!mVersionMap.isEmpty()) {
                int count = 1;
                for(VersionCtx ctx : mVersionMap.values()) {
                    out.append(count++).append(": ").append(ctx.toString()).append("\n");
                }
            }
        }
        return out.toString();
    }
}

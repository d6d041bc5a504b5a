package com.nearme.skyeye.resource.analyzer.model;

import java.lang.ref.WeakReference;

/**
 * A removed page that the leak scan follows: its key, a weak reference to it, its name, how many
 * scans found it alive, and how many pages had been created when it was removed.
 */
public class DestroyedPageInfo {
    public final String mKey;
    public final WeakReference<IPage> mPageRef;
    public final String mPageName;
    public final long mLastCreatedPageCount;
    public int mDetectedCount;

    public DestroyedPageInfo(String key, IPage page, String pageName, long lastCreatedPageCount) {
        mKey = key;
        mPageRef = new WeakReference<>(page);
        mPageName = pageName;
        mLastCreatedPageCount = lastCreatedPageCount;
    }
}

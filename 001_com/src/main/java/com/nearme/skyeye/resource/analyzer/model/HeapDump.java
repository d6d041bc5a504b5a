package com.nearme.skyeye.resource.analyzer.model;

import java.io.File;

/** The heap dumped while a leaked page was alive: the hprof file, the page's key and its name. */
public class HeapDump {
    private final File mHprofFile;
    private final String mReferenceKey;
    private final String mPageName;

    public HeapDump(File hprofFile, String referenceKey, String pageName) {
        mHprofFile = hprofFile;
        mReferenceKey = referenceKey;
        mPageName = pageName;
    }

    public File getHprofFile() {
        return mHprofFile;
    }

    public String getReferenceKey() {
        return mReferenceKey;
    }

    public String getPageName() {
        return mPageName;
    }
}

package com.ixtavio.mobad.provider.record;

import android.content.Context;

/**
 * The provider process's record of the SDK's control data: who is told when that data changes.
 * The tree holds no control data source, so the listener is only kept.
 */
public class SdKRecord {
    public interface IDataChangeListener {
        void onControlDataChange();
    }

    private static volatile SdKRecord sInstance;
    private volatile IDataChangeListener mChangeListener;

    private SdKRecord() {
    }

    public static SdKRecord getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SdKRecord.class) {
                if (sInstance == null) {
                    sInstance = new SdKRecord();
                }
            }
        }
        return sInstance;
    }

    public void setChangeListener(IDataChangeListener listener) {
        mChangeListener = listener;
    }
}

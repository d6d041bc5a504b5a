/*
 * Records a flow event and an fmp type where the first value set is kept and later ones are
 * ignored, unless a later call passes isFirstPage true, which overwrites it. The stored first-page
 * flag is set on its own and is not read by either setter.
 */
package com.baidu.swan.apps.core.slave.verify;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.performance.UbcFlowEvent;

/**
 * First page fmp data recorder
 */
public class FirstPageFmpDataRecorder {

    public static final String KEY = "fmp_data_record";

    private UbcFlowEvent mEvent;
    private String mFmpType;
    private boolean mIsFirstPage;

    public FirstPageFmpDataRecorder() {
    }

    public UbcFlowEvent getEvent() {
        return mEvent;
    }

    public void setEvent(@NonNull UbcFlowEvent event, boolean isFirstPage) {
        // Example: set(A, false) then set(B, false) keeps A, but a later set(C, true) replaces it
        // with C.
        if (mEvent == null || isFirstPage) {
            mEvent = event;
        }
    }

    public boolean isFirstPage() {
        return mIsFirstPage;
    }

    public void setFirstPage(boolean ubcFlowFirstPage) {
        mIsFirstPage = ubcFlowFirstPage;
    }

    public String getFmpType() {
        return mFmpType;
    }

    public void setFmpType(@NonNull String fmpType, boolean isFirstPage) {
        if (mFmpType == null || isFirstPage) {
            mFmpType = fmpType;
        }
    }
}

/*
 * Holds a grey divider item's on-screen flag and the index of the module just before it.
 */
package com.talnetro.dreader.bookcity.server.model;

import com.talnetro.dreader.base.server.model.BaseModel;

/**
 * desc   : 十周年灰色间隔条M
 */
public class TenGreyIntervalM extends BaseModel {
    private static final long serialVersionUID = 3092630538511093777L;
    private boolean isInScreen = false; // true-在屏幕内可见，false-屏幕外不可见
    public int moduleIndex; // 灰色间隔条上一个模块的下标

    public boolean isInScreen() {
        return isInScreen;
    }

    public void setInScreen(boolean inScreen) {
        isInScreen = inScreen;
    }
}

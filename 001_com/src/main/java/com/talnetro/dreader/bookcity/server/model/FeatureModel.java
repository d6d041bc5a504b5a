/*
 * Holds extra per-item switches as ints: an add-to-shelf flag, a jump type, a display-number flag
 * and a display-tag type.
 */
package com.talnetro.dreader.bookcity.server.model;

import com.talnetro.dreader.base.server.model.BaseModel;

/**
 * 其他特征字段 model
 */
public class FeatureModel extends BaseModel {
    private static final long serialVersionUID = -9024394614350246742L;
    /**
     * The two constants are 0 and 1. setIsAddShelf does not check that its argument is one of
     * them.
     */
    public static final int NOT_SHOW_ADD_SHELF = 0;
    public static final int SHOW_ADD_SHELF = 1;

    private int isAddShelf;
    /**
     * jumpType is public and also has accessors; displayTagType is public and has none.
     */
    public int jumpType;
    private int isDisplayNum;
    public int displayTagType;

    public int getIsAddShelf() {
        return this.isAddShelf;
    }

    public int getIsDisplayNum() {
        return this.isDisplayNum;
    }

    public int getJumpType() {
        return this.jumpType;
    }

    public void setIsAddShelf(int isAddShelf) {
        this.isAddShelf = isAddShelf;
    }

    public void setIsDisplayNum(int isDisplayNum) {
        this.isDisplayNum = isDisplayNum;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }
}

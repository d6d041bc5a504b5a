/*
 * Pairs a string key with a string value as one protostuff message; UserInRankInfo and
 * UserStorageInfoRsp each hold lists of it.
 */
package com.heytap.game.instant.platform.proto.rank;

import io.protostuff.Tag;

public class StorageInfo {

    @Tag(1)
    private String storageKey;

    @Tag(2)
    private String storageValue;

    @Override
    public String toString() {
        // Both parts are quoted, so an empty string prints as '' and null prints as 'null'.
        return "StorageInfo{" +
                "storageKey='" + storageKey + '\'' +
                ", storageValue='" + storageValue + '\'' +
                '}';
    }

    public String getStorageKey() {
        return storageKey;
    }

    public String getStorageValue() {
        return storageValue;
    }

    public void setStorageKey(String storageKey) {
        this.storageKey = storageKey;
    }

    public void setStorageValue(String storageValue) {
        this.storageValue = storageValue;
    }
}

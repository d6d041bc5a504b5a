/*
 * Returns a user's list of StorageInfo key-value pairs for one gameId and uid.
 */
package com.heytap.game.instant.platform.proto.rank;

import io.protostuff.Tag;

import java.util.List;

public class UserStorageInfoRsp {

    @Tag(1)
    private String gameId;

    @Tag(2)
    private String uid;

    /**
     * The setter stores the caller's list as is, so duplicate keys or null entries pass through
     * unchanged; nothing here looks values up by key.
     */
    @Tag(3)
    private List<StorageInfo> storageInfos;

    @Override
    public String toString() {
        // The list prints each StorageInfo through its own toString.
        return "UserStorageInfoRsp{" +
                "gameId='" + gameId + '\'' +
                ", uid='" + uid + '\'' +
                ", storageInfos=" + storageInfos +
                '}';
    }

    public String getGameId() {
        return gameId;
    }

    public List<StorageInfo> getStorageInfos() {
        return storageInfos;
    }

    public String getUid() {
        return uid;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setStorageInfos(List<StorageInfo> storageInfos) {
        this.storageInfos = storageInfos;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}

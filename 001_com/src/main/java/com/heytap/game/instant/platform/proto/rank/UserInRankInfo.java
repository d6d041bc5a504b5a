/*
 * Describes one user inside a rank: a nested UserInfo profile, a userGameInfo string, a list of
 * StorageInfo key-value pairs, the uid and Integer score params. RankInfoRsp holds a list of these
 * and UserInRankInfoRsp holds one.
 */
package com.heytap.game.instant.platform.proto.rank;

import io.protostuff.Tag;

import java.util.List;

public class UserInRankInfo {

    /**
     * Nested protostuff message that is null when not set, and toString then prints
     * platUserInfo=null.
     */
    @Tag(1)
    private UserInfo platUserInfo;

    @Tag(2)
    private String userGameInfo;

    @Tag(3)
    private List<StorageInfo> storageInfoList;

    @Tag(4)
    private String uid;

    @Tag(5)
    private List<Integer> scoreParam;


    @Override
    public String toString() {
        // Nested objects and lists print through their own toString, so one call renders the full
        // UserInfo and every StorageInfo entry.
        return "UserInRankInfo{" +
                "platUserInfo=" + platUserInfo +
                ", userGameInfo='" + userGameInfo + '\'' +
                ", storageInfoList=" + storageInfoList +
                ", uid='" + uid + '\'' +
                ", scoreParam=" + scoreParam +
                '}';
    }

    public UserInfo getPlatUserInfo() {
        return platUserInfo;
    }

    public List<Integer> getScoreParam() {
        return scoreParam;
    }

    public List<StorageInfo> getStorageInfoList() {
        return storageInfoList;
    }

    public String getUid() {
        return uid;
    }

    public String getUserGameInfo() {
        return userGameInfo;
    }

    public void setPlatUserInfo(UserInfo platUserInfo) {
        this.platUserInfo = platUserInfo;
    }

    public void setScoreParam(List<Integer> scoreParam) {
        this.scoreParam = scoreParam;
    }

    public void setStorageInfoList(List<StorageInfo> storageInfoList) {
        this.storageInfoList = storageInfoList;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserGameInfo(String userGameInfo) {
        this.userGameInfo = userGameInfo;
    }
}

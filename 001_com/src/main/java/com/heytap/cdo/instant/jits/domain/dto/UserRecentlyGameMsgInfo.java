/*
 * Holds one record of a user id, a count, a package name and a timestamp. Values come in through
 * the four-argument constructor or the setters and go out through the getters and toString.
 * Nothing is checked, so nulls and any long values pass through unchanged.
 */
package com.heytap.cdo.instant.jits.domain.dto;

public class UserRecentlyGameMsgInfo {
    private String uid;
    private long count;
    private String pkgName;
    private long timeStamp;

    public UserRecentlyGameMsgInfo() {
    }

    /**
     * The first argument is stored in uid, and setUid does the same with its ouid parameter.
     */
    public UserRecentlyGameMsgInfo(String ouid,long count,String pkgName, long timeStamp) {
        this.uid = ouid;
        this.count = count;
        this.pkgName = pkgName;
        this.timeStamp = timeStamp;
    }

    public long getCount() {
        return count;
    }

    public String getPkgName() {
        return pkgName;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getUid() {
        return uid;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setUid(String ouid) {
        this.uid = ouid;
    }

    @Override
    public String toString() {
        // String fields are printed in single quotes and the two longs as bare numbers, so an
        // unset uid or pkgName shows as null and an unset count or timeStamp shows as 0.
        return "UserRecentlyGameMsgInfo{" +
                "uid='" + uid + '\'' +
                ", count=" + count +
                ", pkgName='" + pkgName + '\'' +
                ", timeStamp=" + timeStamp +
                '}';
    }
}

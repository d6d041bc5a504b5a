/*
 * Carries a recommended user's profile for display: nickname, sex, avatar, recently played games,
 * constellation, online status, distance, integer match tags, city, uid, and the strings srcKey
 * and deliveryId. The twelve fields are tagged 1 to 12 for protostuff. The accessors are plain
 * reads and assignments with no validation.
 */
package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

import java.util.List;

public class RecommendUserDto {
    @Tag(1)
    private String nickname;
    @Tag(2)
    private String sex;
    @Tag(3)
    private String avatar;
    @Tag(4)
    private List<GameDto> recentPlayGames;
    @Tag(5)
    private String constellation;
    /**
     * A boxed Integer whose codes are not defined in this class. Null means the status was not
     * set.
     */
    @Tag(6)
    private Integer onlineStatus;
    /**
     * Distance is held as a String, so any numeric comparison or sorting must parse it first.
     */
    @Tag(7)
    private String distance;
    /**
     * Match tags are bare integer codes, and their meanings are not defined here.
     */
    @Tag(8)
    private List<Integer> matchTags;
    @Tag(9)
    private String city;
    @Tag(10)
    private String uid;
    @Tag(11)
    private String srcKey;
    @Tag(12)
    private String deliveryId;
    /**
     * Leaves every field null.
     */
    public RecommendUserDto(){

    }

    public String getAvatar() {
        return avatar;
    }

    public String getCity() {
        return city;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getDeliveryId() {
        return deliveryId;
    }

    public String getDistance() {
        return distance;
    }

    public List<Integer> getMatchTags() {
        return matchTags;
    }

    public String getNickname() {
        return nickname;
    }

    public Integer getOnlineStatus() {
        return onlineStatus;
    }

    public List<GameDto> getRecentPlayGames() {
        return recentPlayGames;
    }

    public String getSex() {
        return sex;
    }

    public String getSrcKey() {
        return srcKey;
    }

    public String getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setDeliveryId(String deliveryId) {
        this.deliveryId = deliveryId;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setMatchTags(List<Integer> matchTags) {
        this.matchTags = matchTags;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOnlineStatus(Integer onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    /**
     * Keeps the given list reference without copying it.
     */
    public void setRecentPlayGames(List<GameDto> recentPlayGames) {
        this.recentPlayGames = recentPlayGames;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSrcKey(String srcKey) {
        this.srcKey = srcKey;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Prints under the label PartnerDto and covers ten fields. srcKey and deliveryId are not
        // printed, and recentPlayGames appears inside quotes even though it is a list.
        return "PartnerDto{" +
                "nickname='" + nickname + '\'' +
                ", sex='" + sex + '\'' +
                ", avatar='" + avatar + '\'' +
                ", constellation='" + constellation + '\'' +
                ", onlineStatus=" + onlineStatus +
                ", distance='" + distance + '\'' +
                ", matchTags=" + matchTags +
                ", city='" + city + '\'' +
                ", uid='" + uid + '\'' +
                ", recentPlayGames='" + recentPlayGames + '\'' +
                '}';
    }
}

/*
 * Describes one recommended user as a protostuff message: profile text, a list of recently played
 * Game objects, integer match tags, an online status, and the identifiers uid, srcKey and
 * deliveryId. It is a plain bean in which each setter stores the given reference and each getter
 * returns it, so list instances are shared with callers rather than copied. Tags 1 to 12 follow
 * declaration order.
 */
package com.heytap.instant.game.web.proto.recommend;

import com.heytap.instant.game.web.proto.gamelist.rsp.Game;

import io.protostuff.Tag;

import java.util.List;

public class RecommendUserInfo {
    @Tag(1)
    private String nickname;
    @Tag(2)
    private String sex;
    @Tag(3)
    private String avatar;
    /**
     * Each element is a Game message serialized nested inside this one; null and an empty list are
     * distinct values.
     */
    @Tag(4)
    private List<Game> recentPlayGames;
    @Tag(5)
    private String constellation;
    @Tag(6)
    private Integer onlineStatus;
    /**
     * Distance is kept as text, not a number, so any formatting or units come from whoever sets
     * it.
     */
    @Tag(7)
    private String distance;
    /**
     * Match tags are bare integers whose meanings are not defined in this class.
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
     * Quoted fields show null as 'null', while lists print through their own toString, for example
     * matchTags=[1, 2] or matchTags=null.
     */
    @Override
    public String toString() {
        return "RecommendUserInfo{" +
                "nickname='" + nickname + '\'' +
                ", sex='" + sex + '\'' +
                ", avatar='" + avatar + '\'' +
                ", recentPlayGames=" + recentPlayGames +
                ", constellation='" + constellation + '\'' +
                ", onlineStatus=" + onlineStatus +
                ", distance='" + distance + '\'' +
                ", matchTags=" + matchTags +
                ", city='" + city + '\'' +
                ", uid='" + uid + '\'' +
                ", srcKey='" + srcKey + '\'' +
                ", deliveryId='" + deliveryId + '\'' +
                '}';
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

    public List<Game> getRecentPlayGames() {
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

    /**
     * Keeps the caller's list itself; later changes to that list show up in this object and in
     * anything serialized from it afterwards.
     */
    public void setMatchTags(List<Integer> matchTags) {
        this.matchTags = matchTags;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOnlineStatus(Integer onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setRecentPlayGames(List<Game> recentPlayGames) {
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
}

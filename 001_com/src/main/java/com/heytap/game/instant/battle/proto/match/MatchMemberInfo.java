/*
 * Describes one matched user through a uid, a robot flag, a nickname and an avatar under tags 1 to
 * 4. It is used as the member type in StartMatchReq and MatchCampInfo.
 */
package com.heytap.game.instant.battle.proto.match;

import io.protostuff.Tag;

/**
 * 每个用户信息
 *
 */
public class MatchMemberInfo {

    // 用户ID
    @Tag(1)
    private String uid;

    // 是否AI
    @Tag(2)
    private boolean isRobot;

    @Tag(3)
    private String nickname;

    @Tag(4)
    private String avatar;

    /**
     * The printed prefix is "MatchMember" rather than the class name, so searches in logs must use
     * that text.
     */
    @Override
    public String toString() {
        return "MatchMember{" +
            "uid='" + uid + '\'' +
            ", isRobot=" + isRobot +
            ", nickname='" + nickname + '\'' +
            ", avatar='" + avatar + '\'' +
            '}';
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUid() {
        return uid;
    }

    /**
     * The field is named isRobot but the accessors are isRobot and setRobot, which bean tools read
     * as a property called robot; renaming the field leaves tag 2 and the wire format unchanged.
     */
    public boolean isRobot() {
        return isRobot;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRobot(boolean robot) {
        isRobot = robot;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}

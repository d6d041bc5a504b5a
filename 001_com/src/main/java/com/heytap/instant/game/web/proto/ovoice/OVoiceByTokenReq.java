/*
 * Groups the game package, both player ids, a battle id and a token as protostuff tags 1 to 5 for
 * a voice request. Every field is a nullable string, and toString prints all of them.
 */
package com.heytap.instant.game.web.proto.ovoice;

import io.protostuff.Tag;

/**
 * OVoice请求结构
 */
public class OVoiceByTokenReq {
    /**
     * 游戏包名
     */
    @Tag(1)
    private String pkg;

    /**
     * 己方ID
     */
    @Tag(2)
    private String myUid;

    /**
     * 对方ID
     */
    @Tag(3)
    private String otherUid;

    /**
     * 对战标识
     */
    @Tag(4)
    private String battleId;

    /**
     * OVoice token
     */
    @Tag(5)
    private String token;


    @Override
    public String toString() {
        // Every field, the token included, is printed in full between single quotes. A null field
        // prints as the text null inside the quotes, for example pkg='null'.
        return "OVoiceByTokenReq{" +
                "pkg='" + pkg + '\'' +
                ", myUid='" + myUid + '\'' +
                ", otherUid='" + otherUid + '\'' +
                ", battleId='" + battleId + '\'' +
                ", token='" + token + '\'' +
                '}';
    }

    public String getBattleId() {
        return battleId;
    }

    public String getMyUid() {
        return myUid;
    }

    public String getOtherUid() {
        return otherUid;
    }

    public String getPkg() {
        return pkg;
    }

    public String getToken() {
        return token;
    }

    public void setBattleId(String battleId) {
        this.battleId = battleId;
    }

    public void setMyUid(String myUid) {
        this.myUid = myUid;
    }

    public void setOtherUid(String otherUid) {
        this.otherUid = otherUid;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

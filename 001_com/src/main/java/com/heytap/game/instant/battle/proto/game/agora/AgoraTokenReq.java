/*
 * Request bean with four string fields, tagged 1 to 4 in declaration order, naming a package, the
 * caller's uid, another uid and a battle id. A class with the same simple name and other fields
 * sits in the login package, so imports must pick the right one.
 */
package com.heytap.game.instant.battle.proto.game.agora;

import io.protostuff.Tag;

public class AgoraTokenReq {

    @Tag(1)
    private String pkg;

    @Tag(2)
    private String myUid;

    @Tag(3)
    private String otherUid;

    @Tag(4)
    private String battleId;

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
}

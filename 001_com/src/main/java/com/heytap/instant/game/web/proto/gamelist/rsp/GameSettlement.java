/*
 * Holds a settlement string and an Integer type as a protostuff message; SettlementRsp carries a
 * list of these.
 */
package com.heytap.instant.game.web.proto.gamelist.rsp;

import io.protostuff.Tag;

public class GameSettlement {

    @Tag(1)
    private String settlement;

    /**
     * type
     * .
     */
    @Tag(2)
    private Integer type;

    public String getSettlement() {
        return settlement;
    }

    /**
     * The field is a boxed Integer, so this returns null when the type was never set or was absent
     * from the decoded message.
     */
    public Integer getType() {
        return type;
    }

    public void setSettlement(String settlement) {
        this.settlement = settlement;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "GameSettlement{" +
                "settlement='" + settlement + '\'' +
                ", type=" + type +
                '}';
    }
}

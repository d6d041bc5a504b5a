/*
 * Describes one welfare item by a name, an Integer type code and an award description, as
 * protostuff fields 1 to 3. type is boxed and can be null when unset, so compare it with equals or
 * unbox it only after a null check, since == on two Integer objects compares references.
 */
package com.heytap.instant.game.web.proto.userGrowth;

import io.protostuff.Tag;

public class WelfareDto {

    @Tag(1)
    private String name;

    @Tag(2)
    private Integer type;

    @Tag(3)
    private String awardDesc;

    @Override
    public String toString() {
        return "WelfareDto{" +
                "name='" + name + '\'' +
                ", type=" + type +
                ", awardDesc='" + awardDesc + '\'' +
                '}';
    }

    public String getAwardDesc() {
        return awardDesc;
    }

    public String getName() {
        return name;
    }

    public Integer getType() {
        return type;
    }

    public void setAwardDesc(String awardDesc) {
        this.awardDesc = awardDesc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}

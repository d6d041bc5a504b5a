/*
 * Reports a boolean holiday flag and an int type under protostuff tags 1 and 2. Both are
 * primitives, so an unset instance reads false and 0, and toString labels its output HolidayRsp.
 */
package com.heytap.game.instant.platform.proto.response;

import io.protostuff.Tag;

public class HolidayInfoRsp {
    @Tag(1)
    private boolean isHoliday;
    @Tag(2)
    private int type;

    public boolean getHoliday() {
        return isHoliday;
    }

    public int getType() {
        return type;
    }

    public void setHoliday(boolean holiday) {
        isHoliday = holiday;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "HolidayRsp{" +
                "isHoliday=" + isHoliday +
                ", type=" + type +
                '}';
    }
}

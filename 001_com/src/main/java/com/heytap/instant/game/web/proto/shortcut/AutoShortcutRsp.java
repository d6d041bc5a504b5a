/*
 * Wraps one optional integer, autoShortcutTime, as tag 1 of the nested message carried in
 * AddShortcutRsp under tag 12. toString prints it and shows null when it is unset.
 */
package com.heytap.instant.game.web.proto.shortcut;

import io.protostuff.Tag;

public class AutoShortcutRsp {
    @Tag(1)
    private Integer autoShortcutTime;

    @Override
    public String toString() {
        return "AutoShortcutRsp{" +
                "autoShortcutTime=" + autoShortcutTime +
                '}';
    }

    public Integer getAutoShortcutTime() {
        return autoShortcutTime;
    }

    public void setAutoShortcutTime(Integer autoShortcutTime) {
        this.autoShortcutTime = autoShortcutTime;
    }
}

/*
 * Records one profile change as a key together with its new value and old value, all as strings.
 */
package com.heytap.game.instant.platform.proto.common;

import io.protostuff.Tag;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class UpdateUserInfoEntry {
    @Tag(1)
    private String updateKey;
    @Tag(2)
    private String updateValue;

    @Tag(3)
    private String oldUpdateValue;

    public UpdateUserInfoEntry() {
    }

    /**
     * All three parameters are Strings, so swapped arguments still compile; the order is key, then
     * new value, then old value.
     */
    public UpdateUserInfoEntry(String updateKey, String updateValue, String oldUpdateValue) {
        this.updateKey = updateKey;
        this.updateValue = updateValue;
        this.oldUpdateValue = oldUpdateValue;
    }

    @Override
    public String toString() {
        return "UpdateUserInfoEntry{" +
                "updateKey='" + updateKey + '\'' +
                ", updateValue='" + updateValue + '\'' +
                ", oldUpdateKey='" + oldUpdateValue + '\'' +
                '}';
    }
}

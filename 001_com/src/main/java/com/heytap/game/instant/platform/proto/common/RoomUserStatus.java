/*
 * Holds one user's online status and mic-seat status as int codes, keyed by uid.
 */
package com.heytap.game.instant.platform.proto.common;

import io.protostuff.Tag;

import lombok.Getter;
import lombok.Setter;

/**
 * 在线状态
 */
@Getter
@Setter
public class RoomUserStatus {
    @Tag(1)
    private String uid;
    /**
     * 在线状态 见 {@link UserStatus}
     */
    @Tag(2)
    private int userStatus;

    /**
     * 麦位状态 见{@link MicroStatus}
     */
    @Tag(3)
    private int microStatus;

    /**
     * Both ints are wrapped in single quotes in the output, so a status of 1 prints as '1'.
     */
    @Override
    public String toString() {
        return "RoomUserStatus{" +
                "uid='" + uid + '\'' +
                ", userStatus='" + userStatus + '\'' +
                ", microStatus='" + microStatus + '\'' +
                '}';
    }
}

/*
 * Reports one uid's online status as a string code; implements Serializable as well as carrying
 * protostuff tags.
 */
package com.heytap.game.instant.platform.proto.common;

import io.protostuff.Tag;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class UserOnlineStatusRsp implements Serializable {

    @Tag(1)
    private String uid;

    /**
     * 在线状态 1:在线 0:离线
     */
    @Tag(2)
    private String onlineStatus;
}

/*
 * Notice message carrying a uid and a trigger timestamp in milliseconds; both fields may be null.
 */
package com.heytap.game.instant.platform.proto.common;

import io.protostuff.Tag;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class UserGamingNoticeMsgDTO {
    /**
     * uid
     */
    @Tag(1)
    private String uid;
    /**
     * 触发时间戳 ms
     */
    @Tag(2)
    private Long triggerTime;
}

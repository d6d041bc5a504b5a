/*
 * Requests online-status subscription for a set of uids; because it is a Set, a repeated uid is
 * kept once.
 */
package com.heytap.game.instant.platform.proto.common;

import io.protostuff.Tag;

import java.util.Set;

import lombok.Getter;
import lombok.Setter;

/**
 * subscribe online status
 */
@Getter
@Setter
public class SubscribeUserOnlineStatusReq {
    @Tag(1)
    private Set<String> uidList;
}

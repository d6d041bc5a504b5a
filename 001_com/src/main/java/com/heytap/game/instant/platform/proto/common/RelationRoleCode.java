package com.heytap.game.instant.platform.proto.common;

/**
 * 亲密关系云端关系对应的状态码
 */
public interface RelationRoleCode {

    /**
     * strange relation
     */
    int STRANGER = 0;

    /**
     * apply friend
     */
    int APPLY = 1;

    /**
     * is friends
     */
    int FRIEND = 2;

    /**
     * hater发起的，目标是被厌恶
     */
    int HATER = 10;

    /**
     * 被人讨厌
     */
    int BE_HATED = 11;
}

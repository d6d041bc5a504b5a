/*
 * Wraps a system message as an int type code plus a content object of the generic type T.
 */
package com.heytap.game.instant.platform.proto.common;

import io.protostuff.Tag;

import lombok.Getter;
import lombok.Setter;

/**
 * @desc 系统消息DTO
 */
@Getter
@Setter
public class SysMsgDTO<T> {

    /**
     * 具体见{@link SysMsgTypeDef }
     *
     */
    @Tag(1)
    private int systemMsgType;

    /**
     * 系统消息内容
     */
    @Tag(2)
    private T systemMsgContent;

    /**
     * The content is rendered by its own toString, so the output depends on what T is.
     */
    @Override
    public String toString() {
        return "SysMsgDTO{" +
                "systemMsgType=" + systemMsgType +
                ", systemMsgContent=" + systemMsgContent +
                '}';
    }
}

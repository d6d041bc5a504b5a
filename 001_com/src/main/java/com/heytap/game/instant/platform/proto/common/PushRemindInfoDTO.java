/*
 * Describes one push reminder: who receives it, as a numeric target type plus a target value, the
 * reminder content in RemindContentDTO, and a list of package names. Protostuff serializes each
 * field under its @Tag number.
 */
package com.heytap.game.instant.platform.proto.common;

import io.protostuff.Tag;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PushRemindInfoDTO {
    /**
     * 推送目标类型 0-全量用户；1-游戏用户；2-用户；3-渠道号; 4. 定向广播；5. android游戏用户
     */
    @Tag(1)
    private int targetType;
    /**
     * 推送目标值 1-游戏版本; 2-渠道号(渠道定义)
     */
    @Tag(2)
    private String targetValue;
    /**
     * 消息内容
     */
    @Tag(3)
    private RemindContentDTO remindContentDTO;

    @Tag(4)
    private List<String> pkgNameList;

    public PushRemindInfoDTO() {
    }

    /**
     * Sets only the content, so targetType stays 0 (the full-user target in its code list) and
     * targetValue and pkgNameList stay null.
     */
    public PushRemindInfoDTO(RemindContentDTO remindContentDTO) {
        this.remindContentDTO = remindContentDTO;
    }

    @Override
    public String toString() {
        return "PushRemindInfoDTO{" +
                "targetType=" + targetType +
                ", targetValue='" + targetValue + '\'' +
                ", remindContentDTO=" + remindContentDTO +
                ", pkgNameList=" + pkgNameList +
                '}';
    }
}

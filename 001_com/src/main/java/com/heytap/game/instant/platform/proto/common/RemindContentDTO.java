/*
 * Pairs a user uid with a list of reminders for that user; the class has only getters, so Java
 * code sets both fields through the two-argument constructor.
 */
package com.heytap.game.instant.platform.proto.common;

import com.heytap.instant.game.web.proto.login.RemindInfoDTO;

import io.protostuff.Tag;

import java.util.List;

import lombok.Getter;

/**
 * 推送单个或多个提醒
 */
@Getter
public class RemindContentDTO {
    /**
     * 用户uid
     */
    @Tag(1)
    private String uid;
    /**
     * 提醒内容列表
     */
    @Tag(2)
    private List<RemindInfoDTO> remindInfoList;

    public RemindContentDTO() {
    }

    /**
     * Keeps the given list reference, so later changes to the caller's list show through
     * getRemindInfoList.
     */
    public RemindContentDTO(String uid, List<RemindInfoDTO> remindInfoList) {
        this.uid = uid;
        this.remindInfoList = remindInfoList;
    }

    @Override
    public String toString() {
        return "RemindContentDTO{" +
                "uid='" + uid + '\'' +
                ", remindInfoList=" + remindInfoList +
                '}';
    }
}

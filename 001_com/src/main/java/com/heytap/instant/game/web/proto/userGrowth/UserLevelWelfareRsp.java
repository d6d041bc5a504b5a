/*
 * Wraps a list of UserLevelWelfareDto entries as its only protostuff field, tag 1. The field is
 * package-private, and the setter keeps the caller's list as given, so a null list stays null.
 */
package com.heytap.instant.game.web.proto.userGrowth;

import io.protostuff.Tag;

import java.util.List;

public class UserLevelWelfareRsp {

    @Tag(1)
    List<UserLevelWelfareDto> userLevelWelfareDtos;

    @Override
    public String toString() {
        return "UserLevelWelfareRsp{" +
                "userLevelWelfareDtos=" + userLevelWelfareDtos +
                '}';
    }

    public List<UserLevelWelfareDto> getUserLevelWelfareDtos() {
        return userLevelWelfareDtos;
    }

    public void setUserLevelWelfareDtos(List<UserLevelWelfareDto> userLevelWelfareDtos) {
        this.userLevelWelfareDtos = userLevelWelfareDtos;
    }
}

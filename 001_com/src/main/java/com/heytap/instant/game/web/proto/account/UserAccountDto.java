package com.heytap.instant.game.web.proto.account;

import io.protostuff.Tag;

/**
 * 游戏子账号
 */
public class UserAccountDto {

    @Tag(1)
    private String accountId;

    @Tag(2)
    private String name;

    /**
     * 角色信息
     */
    @Tag(3)
    private String roleName;

    @Override
    public String toString() {
        return "UserAccountDto{" +
                "accountId='" + accountId + '\'' +
                ", name='" + name + '\'' +
                ", roleName='" + roleName + '\'' +
                '}';
    }

    public String getAccountId() {
        return accountId;
    }

    public String getName() {
        return name;
    }

    public String getRoleName() {
        return roleName;
    }
}

package com.heytap.instant.game.web.proto.account;

import io.protostuff.Tag;

import java.util.List;

/**
 * 游戏子账号列表, with the account the user is logged in with.
 */
public class UserAccountsRsp {

    @Tag(1)
    private List<UserAccountDto> accountDtoList;

    @Tag(2)
    private UserAccountDto loginAccount;

    @Override
    public String toString() {
        return "UserAccountsRsp{" +
                "accountDtoList=" + accountDtoList +
                ", loginAccount=" + loginAccount +
                '}';
    }

    public List<UserAccountDto> getAccountDtoList() {
        return accountDtoList;
    }

    public UserAccountDto getLoginAccount() {
        return loginAccount;
    }
}

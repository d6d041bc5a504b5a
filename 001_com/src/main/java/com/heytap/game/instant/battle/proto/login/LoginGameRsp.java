/*
 * Login reply that holds a result code and a table status, both typed as enums from the constant
 * package and serialized under tags 1 and 2. Either field is null until set, and toString then
 * prints null for it.
 */
package com.heytap.game.instant.battle.proto.login;

import com.heytap.game.instant.battle.proto.constant.LoginRetCodeEnum;
import com.heytap.game.instant.battle.proto.constant.TableStatusEnum;

import io.protostuff.Tag;

/**
 * 登陆游戏服务器应答
 *
 */
public class LoginGameRsp {

    @Tag(1)
    private LoginRetCodeEnum    retCode;

    @Tag(2)
    private TableStatusEnum     tableStatus;

    @Override
    public String toString() {
        return "LoginGameRsp{" +
            "retCode=" + retCode +
            ", tableStatus=" + tableStatus +
            '}';
    }

    public LoginRetCodeEnum getRetCode() {
        return retCode;
    }

    public TableStatusEnum getTableStatus() {
        return tableStatus;
    }

    public void setRetCode(LoginRetCodeEnum retCode) {
        this.retCode = retCode;
    }

    public void setTableStatus(TableStatusEnum tableStatus) {
        this.tableStatus = tableStatus;
    }
}

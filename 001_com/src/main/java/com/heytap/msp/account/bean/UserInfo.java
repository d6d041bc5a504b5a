/*
 * Serializable pair of an access token and the account's basic user info, with a toString that
 * embeds the user info as JSON.
 */
package com.heytap.msp.account.bean;

import com.heytap.usercenter.accountsdk.model.BasicUserInfo;

import java.io.Serializable;

public class UserInfo implements Serializable {
    public String token;
    public BasicUserInfo userInfo;


    @Override
    public String toString() {
        // The method dereferences userInfo through toJson(), so userInfo must be non-null before
        // toString is called. The token is printed in full.
        return "UserInfo{" +
                ", token='" + token + '\'' +
                ", userInfo=" + userInfo.toJson() +
                '}';
    }
}

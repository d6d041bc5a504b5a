package com.heytap.msp.account.bean;

import java.io.Serializable;

/**
 * A sign-in's answer: the account's token and user name.
 */
public class AccountResponse implements Serializable {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}

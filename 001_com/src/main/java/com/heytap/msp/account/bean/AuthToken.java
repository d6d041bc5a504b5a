package com.heytap.msp.account.bean;

import java.io.Serializable;

/**
 * The account's token, as a request's answer carries it.
 */
public class AuthToken implements Serializable {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

package com.heytap.msp.account.bean;

import java.io.Serializable;

/**
 * The account's user name, as a request's answer carries it.
 */
public class UserName implements Serializable {

    private String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

package com.heytap.usercenter.accountsdk.model;

/**
 * The signed-in account as stored by the account app.
 */
public class AccountEntity {
    public String ssoid;
}

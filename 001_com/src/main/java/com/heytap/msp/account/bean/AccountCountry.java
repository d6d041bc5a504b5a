package com.heytap.msp.account.bean;

import java.io.Serializable;

/**
 * The account's country, as a request's answer carries it.
 */
public class AccountCountry implements Serializable {

    private String accountCountry;

    public String getAccountCountry() {
        return accountCountry;
    }

    public void setAccountCountry(String accountCountry) {
        this.accountCountry = accountCountry;
    }
}

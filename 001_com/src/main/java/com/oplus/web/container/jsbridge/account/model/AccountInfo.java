/*
 * Plain data holder for one account, with every field public and mutable and isLogin false until
 * set.
 */
package com.oplus.web.container.jsbridge.account.model;

import androidx.annotation.Keep;

@Keep
public class AccountInfo {

    public String ssoid;

    public String accountName;

    public String country;

    public String boundPhone;

    public String boundEmail;

    public String classifyByAge;

    public String avatarUrl;

    public String secondaryToken;

    public String deviceId;

    public boolean isLogin;
}

package com.heytap.usercenter.accountsdk.model;

import com.platform.usercenter.tools.json.JsonUtil;

/**
 * The signed-in user's profile as the account app reports it.
 */
public class BasicUserInfo {
    public String ssoid;
    public String accountName;
    public String userName;
    public String avatarUrl;
    public String boundPhone;
    public String country;
    public String countryCallingCode;
    public String gender;
    public String classifyByAge;
    public String status;
    public String boundEmail;
    public boolean userNameNeedModify;
    public String registerTime;

    public String toJson() {
        return JsonUtil.toJson(this);
    }
}

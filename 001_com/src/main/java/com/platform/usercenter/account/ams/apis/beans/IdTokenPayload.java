package com.platform.usercenter.account.ams.apis.beans;

import androidx.annotation.Keep;

/**
 * The claims read from the payload of the account's id token.
 */
@Keep
public class IdTokenPayload {
    public String ssoid;
    public String idc;
    public String brand;
    public String country;
}

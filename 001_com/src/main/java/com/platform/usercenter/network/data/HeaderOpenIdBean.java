package com.platform.usercenter.network.data;

import com.google.gson.Gson;
import com.platform.usercenter.basic.annotation.Keep;

/**
 * The open ids a request carries; built from JSON such as VerifySysHeader's {"guid": ...}.
 */
@Keep
public class HeaderOpenIdBean {
    public String guid;

    public static HeaderOpenIdBean createFromJson(String json) {
        return new Gson().fromJson(json, HeaderOpenIdBean.class);
    }
}

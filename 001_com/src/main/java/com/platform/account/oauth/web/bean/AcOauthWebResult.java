/*
 * Top-level result holding a message and a data object that in turn nests the operation outcome.
 */
package com.platform.account.oauth.web.bean;

import androidx.annotation.Keep;

@Keep
public class AcOauthWebResult {
    public String msg;
    public AcOauthWebData data;
}

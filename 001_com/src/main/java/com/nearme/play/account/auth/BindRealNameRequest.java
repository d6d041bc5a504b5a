/*
 * Real-name request that posts the encrypted name and ID number to the authentication path under
 * the bridge's host.
 */
package com.nearme.play.account.auth;

public class BindRealNameRequest extends BaseRealNameRequest {

    public BindRealNameRequest(String token, String realName, String idCard, String pkg) {
        super(token, realName, idCard, pkg);
    }

    @Override
    public String getUrl() {
        return RealNameManager.getInstance().getBridge().getHost() + "/aegis/realName/authentication";
    }
}

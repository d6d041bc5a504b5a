/*
 * Real-name request that sends only the token and package, with empty name and ID, to the hasAuth
 * path under the bridge's host.
 */
package com.nearme.play.account.auth;

public class CheckRealNameRequest extends BaseRealNameRequest {
    public CheckRealNameRequest(String token, String pkg) {
        super(token, null, null, pkg);
    }

    @Override
    public String getUrl() {
        return RealNameManager.getInstance().getBridge().getHost() + "/aegis/realName/hasAuth";
    }
}

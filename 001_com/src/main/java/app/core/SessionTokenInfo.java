/*
 * Session credentials: BasicCredentials holds the access key and secret, and the session token,
 * which must be non-null and non-empty, is stored for getSessionToken.
 */
package app.core;

import com.baidubce.auth.BceSessionCredentials;

public class SessionTokenInfo extends BasicCredentials implements BceSessionCredentials {
    public final String sessionToken;

    public SessionTokenInfo(String accessKey, String security, String token) {
        super(accessKey, security);
        Preconditions4.checkNotNull(token, "token should not be null.");
        Preconditions4.checkArgument(!token.isEmpty(), "token should not be empty.");
        this.sessionToken = token;
    }

    @Override
    public String getSessionToken() {
        return sessionToken;
    }
}

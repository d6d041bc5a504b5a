/*
 * Builds a POST request that sends an auth-code request DTO as a protobuf body to the account
 * service's user code endpoint and expects a Response back. A null DTO is replaced with an empty
 * one, so getRequestBody never wraps null.
 */
package app.core;

import com.heytap.cdo.jits.domain.dto.auth.AuthCodeRequest;
import com.heytap.cdo.jits.domain.dto.base.Response;
import com.nearme.instant.net.UrlConfig;
import com.nearme.network.internal.NetRequestBody;
import com.nearme.network.proto.ProtoBody;
import com.nearme.network.request.PostRequest;

public class AccountCodeRequest extends PostRequest {

    private static final String TAG = "AccountCodeRequest";
    private AuthCodeRequest authCodeRequest;

    public AccountCodeRequest(AuthCodeRequest authCodeRequest) {
        if (authCodeRequest == null) {
            this.authCodeRequest = new AuthCodeRequest();
        } else {
            this.authCodeRequest = authCodeRequest;
        }
    }

    @Override
    public NetRequestBody getRequestBody() {
        return new ProtoBody(authCodeRequest);
    }

    @Override
    public Class<?> getResultDtoClass() {
        return Response.class;
    }

    @Override
    public String getUrl() {
        // The fixed path is appended to whatever base UrlConfig.getAccountUrl returns, so the full
        // URL follows that configuration.
        return UrlConfig.getAccountUrl() + "/v1.0/user/code";
    }
}

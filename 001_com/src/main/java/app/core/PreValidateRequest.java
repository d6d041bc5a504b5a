package app.core;

import com.heytap.cdo.jits.domain.dto.base.Response;
import com.nearme.network.request.GetRequest;
import com.nearme.play.sdk.common.URLConfig;

/**
 * Asks the server whether a launch of the package with the launch token that came with its link
 * may go ahead; the answer is a Response whose data is a LaunchRpkPreValidateRetDto.
 */
public class PreValidateRequest extends GetRequest {
    public final String pkg;
    public final String token;

    public PreValidateRequest(String pkg, String token) {
        this.pkg = pkg;
        this.token = token;
    }

    @Override
    public String getUrl() {
        return URLConfig.getLaunchTokenValidateUrl();
    }

    @Override
    public Class<?> getResultDtoClass() {
        return Response.class;
    }
}

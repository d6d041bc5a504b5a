/*
 * GET request for one package's permission configuration: the URL is the configured base plus "/"
 * and pkg, and the response body is parsed as Response.
 */
package app.core;

import com.heytap.cdo.jits.domain.dto.base.Response;
import com.nearme.instant.net.UrlConfig;
import com.nearme.network.request.GetRequest;

public class PermissionConfigRequest extends GetRequest {
    private String pkg;
    public PermissionConfigRequest(String pkg) {
        this.pkg = pkg;
    }
    
    @Override
    public Class<?> getResultDtoClass() {
        return Response.class;
    }
    
    @Override
    public String getUrl() {
        return UrlConfig.getPermissionConfigure() + "/" + pkg;
    }
}

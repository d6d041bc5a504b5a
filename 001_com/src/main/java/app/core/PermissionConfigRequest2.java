/*
 * Describes a GET request for one package's permission configuration, whose result is parsed as a
 * Response object.
 */
package app.core;

import com.heytap.cdo.jits.domain.dto.base.Response;
import com.nearme.instant.net.UrlConfig;
import com.nearme.network.request.GetRequest;

public class PermissionConfigRequest2 extends GetRequest {

    private String pkg;

    public PermissionConfigRequest2(String pkg) {
        this.pkg = pkg;
    }

    @Override
    public String getUrl() {
        // Appends the package name as the final path segment of the configured base URL.
        return UrlConfig.getPermissionConfigure() + "/" + pkg;
    }

    @Override
    public Class<?> getResultDtoClass() {
        return Response.class;
    }
}

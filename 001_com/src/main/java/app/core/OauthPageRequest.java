package app.core;

import com.heytap.cdo.jits.domain.dto.base.Response;
import com.nearme.network.request.GetRequest;

/**
 * The OAuth page config request (OauthPageTransaction): its answer is a Response whose data is an OauthPageConfigDto.
 * The request's server path is not in the tree, so getUrl fails and the transaction answers a failed Response.
 */
public class OauthPageRequest extends GetRequest {

    @Override
    public Class<?> getResultDtoClass() {
        return Response.class;
    }

    @Override
    public String getUrl() {
        // The OAuth page config's server path is not in the tree.
        throw new IllegalStateException("oauth page config path is not in the tree");
    }
}

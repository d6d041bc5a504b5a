package app.core;

import com.heytap.cdo.jits.domain.dto.base.Response;
import com.nearme.network.request.GetRequest;

/**
 * The ad config request for a request key (AdConfigTransaction): its answer is a Response whose data is the config
 * text. The request's server path is not in the tree, so getUrl fails and the transaction answers "".
 */
public class AdConfigRequest extends GetRequest {
    String requestKey;

    public AdConfigRequest(String requestKey) {
        this.requestKey = requestKey;
    }

    @Override
    public Class<?> getResultDtoClass() {
        return Response.class;
    }

    @Override
    public String getUrl() {
        // The ad config's server path is not in the tree.
        throw new IllegalStateException("ad config path is not in the tree");
    }
}

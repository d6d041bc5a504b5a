package app.core;

import com.heytap.cdo.jits.domain.dto.base.Response;
import com.nearme.network.request.GetRequest;

/**
 * A quick game's cloud storage request for the signed-in user's token and the game's package (GameUserCloudManager):
 * the keys stored.
 * Its server path is not in the tree, so getUrl fails and the caller answers -2.
 */
public class CloudKeysRequest extends GetRequest {
    String token;
    String pkg;

    public CloudKeysRequest(String token, String pkg) {
        this.token = token;
        this.pkg = pkg;
    }

    @Override
    public Class<?> getResultDtoClass() {
        return Response.class;
    }

    @Override
    public String getUrl() {
        // The cloud storage's server path is not in the tree.
        throw new IllegalStateException("cloud storage path is not in the tree");
    }
}

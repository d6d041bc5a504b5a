package app.core;

import com.heytap.cdo.jits.domain.dto.base.Response;
import com.nearme.network.request.GetRequest;

import java.util.List;

/**
 * A quick game's cloud storage request for the signed-in user's token and the game's package (GameUserCloudManager):
 * the removal of the keys in list.
 * Its server path is not in the tree, so getUrl fails and the caller answers -2.
 */
public class CloudRemoveRequest extends GetRequest {
    String token;
    String pkg;
    List<String> list;

    public CloudRemoveRequest(String token, String pkg, List<String> list) {
        this.token = token;
        this.pkg = pkg;
        this.list = list;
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

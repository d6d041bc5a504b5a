package app.core;

import com.heytap.cdo.instant.jits.domain.dto.cloudStorage.OptionKVDataDto;
import com.heytap.cdo.jits.domain.dto.base.Response;
import com.nearme.network.request.GetRequest;

import java.util.List;

/**
 * A quick game's cloud storage request for the signed-in user's token and the game's package (GameUserCloudManager):
 * the storing of the key-value pairs in dataList.
 * Its server path is not in the tree, so getUrl fails and the caller answers -2.
 */
public class CloudSetRequest extends GetRequest {
    String token;
    String appId;
    String pkg;
    List<OptionKVDataDto> dataList;

    public CloudSetRequest(String token, String appId, String pkg, List<OptionKVDataDto> dataList) {
        this.token = token;
        this.appId = appId;
        this.pkg = pkg;
        this.dataList = dataList;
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

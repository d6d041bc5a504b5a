package app.core;

import com.heytap.cdo.jits.domain.dto.base.Response;
import com.nearme.instant.net.UrlConfig;
import com.nearme.network.request.GetRequest;
import com.nearme.network.request.Ignore;

/**
 * GET of the menu bar's recommended apps for a package; the answer's data is a list of MenubarRecommend.
 */
public class RecommendRequest extends GetRequest {
    @Ignore
    int count;
    @Ignore
    String pkg;

    public RecommendRequest(int count, String pkg) {
        this.count = count;
        this.pkg = pkg;
    }

    @Override
    public Class<?> getResultDtoClass() {
        return Response.class;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getRecommendHapAppList(count, pkg);
    }
}

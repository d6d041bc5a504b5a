package app.core;

import com.heytap.cdo.jits.domain.dto.EngineInitDataDto;
import com.heytap.cdo.jits.domain.dto.EngineInitRequestDto;
import com.heytap.cdo.jits.domain.dto.base.Response;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.net.UrlConfig;
import com.nearme.network.exception.BaseDALException;
import com.nearme.network.internal.NetRequestBody;
import com.nearme.network.proto.ProtoBody;
import com.nearme.network.request.PostRequest;

/**
 * The prefetch data asked for when the engine starts (scene 1 of JumpControlConfigureUtil): a POST
 * of the client's two prefetch times as a ProtoBody to UrlConfig's start-time update address.
 */
public class EngineInitDataRequest extends PostRequest {

    private final EngineInitRequestDto requestDto = new EngineInitRequestDto();

    public EngineInitDataRequest(long prefetchFrom, long prefetchAllLastTime) {
        requestDto.setPrefetchFrom(prefetchFrom);
        requestDto.setPrefetchAllLastTime(prefetchAllLastTime);
    }

    @Override
    public NetRequestBody getRequestBody() {
        return new ProtoBody(requestDto);
    }

    @Override
    public Class<?> getResultDtoClass() {
        return Response.class;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getJumpPopControlConfigureUpdateWhenStart();
    }

    /**
     * Runs the request on the calling thread; null when the request fails.
     */
    @SuppressWarnings("unchecked")
    public Response<EngineInitDataDto> onTask() {
        try {
            return (Response<EngineInitDataDto>) RequestManager.getNetRequestEngine().request(null, this, null);
        } catch (BaseDALException e) {
            LogUtility.w("EngineInitDataRequest", "request failed: " + e.getMessage());
            return null;
        }
    }
}

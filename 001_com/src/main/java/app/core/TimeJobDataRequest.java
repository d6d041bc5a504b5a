package app.core;

import com.heytap.cdo.jits.domain.dto.TimeJobDataDto;
import com.heytap.cdo.jits.domain.dto.TimeJobRequestDto;
import com.heytap.cdo.jits.domain.dto.base.Response;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.net.UrlConfig;
import com.nearme.network.exception.BaseDALException;
import com.nearme.network.internal.NetRequestBody;
import com.nearme.network.proto.ProtoBody;
import com.nearme.network.request.PostRequest;

/**
 * The prefetch data asked for by the timed job (scene 2 of JumpControlConfigureUtil): a POST
 * of the client's two prefetch times as a ProtoBody to UrlConfig's timed-job update address.
 */
public class TimeJobDataRequest extends PostRequest {

    private final TimeJobRequestDto requestDto = new TimeJobRequestDto();

    public TimeJobDataRequest(long prefetchFrom, long prefetchAllLastTime) {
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
        return UrlConfig.getJumpPopControlConfigureUpdateWhenClock();
    }

    /**
     * Runs the request on the calling thread; null when the request fails.
     */
    @SuppressWarnings("unchecked")
    public Response<TimeJobDataDto> onTask() {
        try {
            return (Response<TimeJobDataDto>) RequestManager.getNetRequestEngine().request(null, this, null);
        } catch (BaseDALException e) {
            LogUtility.w("TimeJobDataRequest", "request failed: " + e.getMessage());
            return null;
        }
    }
}

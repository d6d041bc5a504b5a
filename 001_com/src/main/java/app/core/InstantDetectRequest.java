package app.core;

import com.heytap.cdo.jits.domain.dto.InstantDetectReqListDto;
import com.heytap.cdo.jits.domain.dto.InstantStatusListDto;
import com.nearme.instant.net.UrlConfig;
import com.nearme.network.internal.NetRequestBody;
import com.nearme.network.proto.ProtoBody;
import com.nearme.network.request.PostRequest;

/**
 * POST of the installed apps' ids and md5s (BatchUpdateCheckTask); the server answers each app's
 * status as an InstantStatusListDto. The URL is UrlConfig.getBatchInfos (the batch update check).
 */
public class InstantDetectRequest extends PostRequest {

    private InstantDetectReqListDto reqListDto;

    public InstantDetectRequest(InstantDetectReqListDto reqListDto) {
        this.reqListDto = reqListDto;
    }

    @Override
    public NetRequestBody getRequestBody() {
        return new ProtoBody(reqListDto);
    }

    @Override
    public Class<?> getResultDtoClass() {
        return InstantStatusListDto.class;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getBatchInfos();
    }
}

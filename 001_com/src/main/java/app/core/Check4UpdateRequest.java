/*
 * A POST request carrying a Check4UpdateReqDto as a ProtoBody to the batch sub-package info URL
 * from UrlConfig, with the networking layer told to parse the reply as a Response. The DTO is
 * wrapped anew on each getRequestBody call.
 */
package app.core;

import com.heytap.cdo.jits.domain.dto.base.Response;
import com.heytap.cdo.jits.domain.dto.widget.Check4UpdateReqDto;
import com.nearme.instant.net.UrlConfig;
import com.nearme.network.internal.NetRequestBody;
import com.nearme.network.proto.ProtoBody;
import com.nearme.network.request.PostRequest;

public class Check4UpdateRequest extends PostRequest {

    private Check4UpdateReqDto check4UpdateReqs;

    public Check4UpdateRequest(Check4UpdateReqDto check4UpdateReqs) {
        this.check4UpdateReqs = check4UpdateReqs;
    }

    @Override
    public NetRequestBody getRequestBody() {
        return new ProtoBody(check4UpdateReqs);
    }

    @Override
    public Class<?> getResultDtoClass() {
        return Response.class;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getBatchSubPackageInfos();
    }

}

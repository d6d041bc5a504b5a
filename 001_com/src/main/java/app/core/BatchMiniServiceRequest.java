package app.core;

import com.heytap.cdo.jits.domain.dto.MiniServiceBatchDTO;
import com.heytap.cdo.jits.domain.dto.MiniServiceReq;
import com.heytap.cdo.jits.domain.dto.base.Response;
import com.nearme.instant.net.UrlConfig;
import com.nearme.network.internal.NetRequestBody;
import com.nearme.network.proto.ProtoBody;
import com.nearme.network.request.PostRequest;

import java.util.List;

/**
 * POST of the recent mini services whose details are wanted, as one MiniServiceBatchDTO; the answer's data is their
 * MiniServiceDTO list.
 */
public class BatchMiniServiceRequest extends PostRequest {

    private final MiniServiceBatchDTO batch = new MiniServiceBatchDTO();

    public BatchMiniServiceRequest(List<MiniServiceReq> items) {
        batch.setItem(items);
    }

    @Override
    public NetRequestBody getRequestBody() {
        return new ProtoBody(batch);
    }

    @Override
    public Class<?> getResultDtoClass() {
        return Response.class;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getBatchMiniServiceInfos();
    }
}

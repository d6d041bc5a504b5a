/*
 * Builds a POST request that asks for the status of a pre-order by its order number. The
 * constructor wraps the number in a query DTO, getRequestBody sends that DTO as a ProtoBody,
 * getUrl takes the endpoint from URLConfig, and gzip turns compression off.
 */
package app.core;

import com.fenrenia.pay.net.URLConfig;
import com.heytap.cdo.jits.domain.dto.base.Response;
import com.heytap.cdo.instant.jits.domain.dto.pay.PreOrderStatusDto;
import com.heytap.cdo.instant.jits.domain.dto.pay.PreOrderStatusQueryDto;
import com.nearme.network.internal.NetRequestBody;
import com.nearme.network.proto.ProtoBody;
import com.nearme.network.request.PostRequest;
import com.nearme.play.log.QGLog;

public class PreOrderStatusRequest extends PostRequest {

    private PreOrderStatusQueryDto preOrderStatusQueryDto;

    private Response<PreOrderStatusDto> respDto;

    public PreOrderStatusRequest(String orderNo) {
        preOrderStatusQueryDto = new PreOrderStatusQueryDto();
        preOrderStatusQueryDto.setOrderNo(orderNo);
        respDto = new Response<>();
        QGLog.d("OrderStatusCheckRequest", "Resp<PreOrderStatusQueryDto>： ===>" + preOrderStatusQueryDto.toString());
    }

    @Override
    public NetRequestBody getRequestBody() {
        return new ProtoBody(preOrderStatusQueryDto);
    }

    @Override
    public Class<?> getResultDtoClass() {
        // Because generic arguments are erased at runtime, this yields the raw Response class; the
        // instance serves only to obtain it.
        return respDto.getClass();
    }

    @Override
    public String getUrl() {
        return URLConfig.getOrderStatusUrl();
    }

    @Override
    public boolean gzip() {
        return false;
    }
}

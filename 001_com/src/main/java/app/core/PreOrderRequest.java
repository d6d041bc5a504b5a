package app.core;

import android.content.Context;
import android.os.Build;

import com.heytap.cdo.jits.domain.dto.base.Response;
import com.heytap.cdo.jits.domain.dto.pay.PreOrderRequestDto;
import com.heytap.cdo.jits.domain.dto.pay.PreOrderResultDto;
import com.nearme.CokaService;
import com.nearme.instant.net.UrlConfig;
import com.nearme.network.INetRequestEngine;
import com.nearme.network.exception.BaseDALException;
import com.nearme.network.internal.NetRequestBody;
import com.nearme.network.proto.ProtoBody;
import com.nearme.network.request.PostRequest;
import com.nearme.transaction.BaseTransaction;

/**
 * The pre-order of one payment: posts the app's order to the pay server (UrlConfig.getPayUrl)
 * and hands the server's answer, or the network failure, to the listener.
 */
public class PreOrderRequest extends BaseTransaction<Response<PreOrderResultDto>> {
    private final PreOrderRequestDto dto = new PreOrderRequestDto();

    public PreOrderRequest(Context context, CpOrderInfo order, String pkg, String token, String sdkVersion) {
        super(context);
        dto.setToken(token);
        dto.setModel(Build.MODEL);
        dto.setCpOrderId(order.getCpOrderId());
        dto.setPrice((long) order.getAmount());
        dto.setProductName(order.getProductName());
        dto.setProductDesc(order.getProductDesc());
        dto.setCount(1L);
        dto.setCallBackUrl(order.getCallBackUrl());
        dto.setAttach(order.getAttach());
        dto.setSdkVersion(sdkVersion);
        dto.setAppKey(order.getAppKey());
        dto.setAppId(order.getAppId());
        dto.setPkgName(pkg);
        dto.setTimestamp(order.getTimestamp());
        dto.setSign(order.getSign());
        dto.setPrePayToken(order.getPrePayToken());
    }

    @Override
    public Response<PreOrderResultDto> onTask() {
        PostRequest request = new PostRequest() {
            @Override
            public NetRequestBody getRequestBody() {
                return new ProtoBody(dto);
            }

            @Override
            public Class<?> getResultDtoClass() {
                return Response.class;
            }

            @Override
            public String getUrl() {
                return UrlConfig.getPayUrl();
            }
        };
        try {
            INetRequestEngine engine = (INetRequestEngine) CokaService.getInstance(getContext())
                    .getServiceComponent("netengine");
            Response<PreOrderResultDto> response = engine.request(null, request, null);
            notifySuccess(response, 0);
            return response;
        } catch (BaseDALException e) {
            notifyFailed(0, e);
            return null;
        }
    }
}

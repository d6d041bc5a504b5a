package app.core;

import com.heytap.cdo.jits.domain.dto.base.Response;
import com.heytap.cdo.jits.domain.dto.pay.PreOrderUserInfoDto;
import com.nearme.CokaService;
import com.nearme.instant.net.UrlConfig;
import com.nearme.common.util.AppUtil;
import com.nearme.network.INetRequestEngine;
import com.nearme.network.exception.BaseDALException;
import com.nearme.network.internal.NetRequestBody;
import com.nearme.network.proto.ProtoBody;
import com.nearme.network.request.PostRequest;
import com.nearme.transaction.BaseTransaction;

/**
 * Sends the payer's info for a cashier payment (its detail code, token and OUID) to the pay
 * server (UrlConfig.updateUserInfo): the callback gets success on the server's "200", else the
 * server's code and message, or the network failure, as an error.
 */
public class PreOrderUserInfoTask extends BaseTransaction<Response> {
    private final PreOrderUserInfoDto dto;
    private final PaymentProvider.PaymentCallback callback;

    public PreOrderUserInfoTask(PreOrderUserInfoDto dto, PaymentProvider.PaymentCallback callback) {
        this.dto = dto;
        this.callback = callback;
    }

    @Override
    public Response onTask() {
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
                return UrlConfig.updateUserInfo();
            }
        };
        try {
            INetRequestEngine engine = (INetRequestEngine) CokaService.getInstance(AppUtil.getAppContext())
                    .getServiceComponent("netengine");
            Response response = engine.request(null, request, null);
            if (response != null && PayProviderImpl.SUCCESS_CODE.equals(response.getCode())) {
                callback.onSuccess();
            } else {
                callback.onResult(new org.brivirel.bridge.Response(org.brivirel.bridge.Response.CODE_GENERIC_ERROR,
                        response == null ? "no answer" : response.getCode() + ": " + response.getMsg()));
            }
            return response;
        } catch (BaseDALException e) {
            callback.onResult(new org.brivirel.bridge.Response(org.brivirel.bridge.Response.CODE_GENERIC_ERROR,
                    e.getMessage()));
            return null;
        }
    }
}

/*
 * Fetches the OAuth page configuration on a transaction. It sends the stored request through the
 * network engine, which it looks up under "netengine" in the service registry.
 */
package app.core;

import com.heytap.cdo.jits.domain.dto.OauthPageConfigDto;
import com.heytap.cdo.jits.domain.dto.base.Response;
import com.nearme.CokaService;
import com.nearme.common.util.AppUtil;
import com.nearme.network.INetRequestEngine;
import com.nearme.network.exception.BaseDALException;
import com.nearme.transaction.BaseTransaction;

public class OauthPageTransaction extends BaseTransaction<Response<OauthPageConfigDto>> {

    public final OauthPageRequest request;

    public OauthPageTransaction(OauthPageRequest request) {
        this.request = request;
    }

    @Override
    public Response<OauthPageConfigDto> onTask() {
        INetRequestEngine requestEngine = (INetRequestEngine) CokaService.getInstance(
                AppUtil.getAppContext()).getServiceComponent("netengine");

        Response<OauthPageConfigDto> result;
        try {
            // The engine's result is cast without a check to the response type.
            result = (Response<OauthPageConfigDto>) requestEngine.request(null, request, null);
        } catch (BaseDALException e) {
            // A BaseDALException becomes a Response holding its error code as a string and its
            // message, so callers get a Response instead of this exception.
            result = new Response<>("" + e.getErrorCode(), e.getMessage());
        }

        return result;
    }
}

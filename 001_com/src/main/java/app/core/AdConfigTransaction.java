/*
 * Fetches a configuration string for one key by sending an AdConfigRequest through the "netengine"
 * component that CokaService provides, and returns the response data only when the response code
 * equals the success code.
 */
package app.core;

import com.heytap.cdo.jits.domain.dto.base.Response;
import com.nearme.CokaService;
import com.nearme.common.util.AppUtil;
import com.nearme.network.INetRequestEngine;
import com.nearme.transaction.BaseTransaction;

public class AdConfigTransaction extends BaseTransaction<String> {
    public String requestKey;

    public AdConfigTransaction(String requestKey) {
        this.requestKey = requestKey;
    }

    @Override
    public String onTask() {
        // The empty string is returned when the request throws, when the response is null, or when
        // its code is not the success code.
        String result = "";
        try {
            AdConfigRequest request = new AdConfigRequest(requestKey);
            INetRequestEngine requestEngine =
                    (INetRequestEngine) CokaService.getInstance(AppUtil.getAppContext()).getServiceComponent(
                            "netengine");
            Response response = (Response) requestEngine.request(null, request, null);
            if (response != null && response.getCode().equals(Response.success().getCode())) {
                result = (String) response.getData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}

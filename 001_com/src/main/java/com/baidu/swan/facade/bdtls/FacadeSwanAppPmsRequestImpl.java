/*
 * Implements the PMS request interface by handing GET and JSON POST requests to PMSHttpClient,
 * with the caller's callback wrapped in one of two response wrappers. The wrapper is chosen on
 * each call by whether bdtls is enabled for the current PMS context. Synchronous GET requests skip
 * this choice and go straight to PMSGetRequestManager with the given retry count. The class keeps
 * no state of its own.
 */
package com.baidu.swan.facade.bdtls;

import com.baidu.pyramid.annotation.Service;
import com.baidu.pyramid.annotation.Singleton;
import com.baidu.swan.bdtls.impl.callback.PmsBdtlsResponseCallbackWrapper;
import com.baidu.swan.pms.PMSConstants;
import com.baidu.swan.pms.PMSRuntime;
import com.baidu.swan.pms.network.PMSHttpClient;
import com.baidu.swan.pms.network.PmsHttp;
import com.baidu.swan.pms.network.PmsResponseCallbackWrapper;
import com.baidu.swan.pms.network.download.request.PMSGetRequestManager;
import com.baidu.swan.pms.network.download.request.ResponseWrapper;
import com.baidu.swan.pms.network.ioc.ISwanAppPmsRequest;

import java.util.Map;

import org.json.JSONObject;

/**
 * Impl to deal with request to the PMS interface
 */
@Singleton
@Service
public class FacadeSwanAppPmsRequestImpl implements ISwanAppPmsRequest {

    @Override
    public void buildGetRequest(String url, Map<String, String> header, Map<String, String> cookies,
                                PmsHttp.PmsHttpCallback callback) {
        // The flag is read on every request rather than cached, so a change to it applies from the
        // next call on; when it is set the bdtls wrapper receives the response, otherwise the
        // plain wrapper does.
        if (PMSConstants.isPmsBdtlsEnabled(PMSRuntime.getPMSContext())) {
            PMSHttpClient.buildGetRequest(url, header, cookies, new PmsBdtlsResponseCallbackWrapper(callback));
        } else {
            PMSHttpClient.buildGetRequest(url, header, cookies, new PmsResponseCallbackWrapper(callback));
        }
    }

    /**
     * Uses the same wrapper choice as the GET path; postData is passed to the client as given.
     */
    @Override
    public void buildJsonPostRequest(String url, Map<String, String> header, Map<String, String> cookies,
                                     JSONObject postData, PmsHttp.PmsHttpCallback callback) {
        if (PMSConstants.isPmsBdtlsEnabled(PMSRuntime.getPMSContext())) {
            PMSHttpClient.buildJsonPostRequest(
                    url,
                    header,
                    cookies,
                    postData,
                    new PmsBdtlsResponseCallbackWrapper(callback)
            );
        } else {
            PMSHttpClient.buildJsonPostRequest(
                    url,
                    header,
                    cookies,
                    postData,
                    new PmsResponseCallbackWrapper(callback)
            );
        }
    }

    /**
     * No wrapper or bdtls check applies here; the result and any exception come straight from
     * PMSGetRequestManager.
     */
    @Override
    public ResponseWrapper executeGetRequestSync(String url, int retry) throws Exception {
        return PMSGetRequestManager.executeGetRequestSync(url, retry);
    }
}

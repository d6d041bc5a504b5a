/*
 * Supplies the request, a decorator for its JSONArray parameters and the callback used for a
 * so-library PMS request.
 */
package com.baidu.swan.pms.requester.so;

import com.baidu.swan.pms.callback.PMSCallback;
import com.baidu.swan.pms.network.reuqest.PMSRequest;
import com.baidu.swan.pms.node.Decorator;

import org.json.JSONArray;

public interface SoPmsRequester {
    PMSRequest getRequest();

    Decorator<JSONArray> getJaParamsDecorator();

    PMSCallback getCallback();
}

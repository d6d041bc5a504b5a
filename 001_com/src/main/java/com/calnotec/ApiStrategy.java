/*
 * Named hooks that can stop an API call and are told of its request and response.
 */
package com.calnotec;

import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;

public interface ApiStrategy {
    String getStrategyName();

    boolean isInterrupted(String str);

    void onApiRequest(String str);

    void onApiResponse(String str, AcApiResponse<?> acApiResponse);
}

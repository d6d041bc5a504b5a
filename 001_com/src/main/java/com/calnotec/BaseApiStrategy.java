/*
 * Abstract ApiStrategy that keeps a Context for subclasses; the JSONObject given to the
 * constructor is neither stored nor read here, so subclasses must use it themselves.
 */
package com.calnotec;

import android.content.Context;

import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;

import org.json.JSONObject;

public abstract class BaseApiStrategy implements ApiStrategy {
    public final Context context;

    public BaseApiStrategy(JSONObject config, Context context) {
        this.context = context;
    }

    @Override
    public abstract String getStrategyName();

    @Override
    public abstract boolean isInterrupted(String str);

    @Override
    public abstract void onApiRequest(String str);

    @Override
    public abstract void onApiResponse(String str, AcApiResponse<?> acApiResponse);
}

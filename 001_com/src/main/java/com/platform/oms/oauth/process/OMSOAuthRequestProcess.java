package com.platform.oms.oauth.process;

import android.content.Context;

import com.platform.oms.bean.OMSOAuthRequest;
import com.platform.usercenter.tools.handler.WeakHandler;

/**
 * One way of serving an authorisation request; true when this process took it.
 */
public interface OMSOAuthRequestProcess {
    <RESULT> boolean sendAuthRequest(Context context, OMSOAuthRequest request, WeakHandler<RESULT> handler);
}

/*
 * Receives the logout broadcasts registered by AccountReceiverRegistry and turns each one into a
 * success Response. That response is sent through the SDK manager for the Request stored earlier.
 */
package com.heytap.msp.account.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.heytap.msp.bean.Request;
import com.heytap.msp.bean.Response;
import com.heytap.msp.sdk.base.MspSdkManager;
import com.heytap.msp.sdk.base.common.log.MspLog;

public class AccountRequestHandler extends BroadcastReceiver {


    /**
     * Set through setRequest before a broadcast arrives; if it was never set, sendResponse is
     * passed null as the request.
     */
    public Request request;

    public void setRequest(Request request) {
        this.request = request;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Checks both actions that the registry's filter accepts; any other action is ignored and
        // no response is sent.
        if (AccountReceiverRegistry.logoutAction.equals(action) ||
                "com.heytap.usercenter.account_logout".equals(action)) {
            MspLog.b("AccountReceiver", "account logout success");
            Response response = new Response();
            response.setCode(0);
            response.setMessage("account logout success");
            response.setData(String.valueOf(true));
            MspSdkManager.getInstance().sendResponse(request, response);
        }
    }
}

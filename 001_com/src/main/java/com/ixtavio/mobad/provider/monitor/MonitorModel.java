package com.ixtavio.mobad.provider.monitor;

import android.content.Context;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.biz.monitor.MonitorEvent;
import com.ixtavio.cmn.func.mixnet.api.MixNet;
import com.ixtavio.cmn.func.mixnet.api.NetRequest;
import com.ixtavio.cmn.func.mixnet.api.NetResponse;

import java.io.IOException;

/**
 * The ads' monitor (tracking url) model.
 */
public final class MonitorModel {

    private MonitorModel() {
    }

    /**
     * Sends one tracking url: a GET on the calling thread with the event's headers.
     */
    public static final class Client {
        private static final String TAG = "MonitorModel";
        private final Context mContext;

        public Client(Context context) {
            mContext = context;
        }

        public void report(String url, MonitorEvent event) throws IOException {
            NetRequest request = new NetRequest.Builder().setUrl(url).setHttpMethod("GET")
                    .setHeaderMap(event == null ? null : event.getCustomHeaderMap()).build();
            NetResponse response = MixNet.getInstance().execSync(mContext, request);
            if (response == null) {
                throw new IOException("monitor request failed: " + url);
            }
            LogTool.d(TAG, "monitor " + url + " -> " + response.code);
            response.close();
        }
    }
}

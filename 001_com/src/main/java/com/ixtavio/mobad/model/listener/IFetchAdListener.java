/*
 * Callback for an ad-fetch result for a given position id. NONE is an implementation that only
 * logs the position id and the response through LogTool, writing null for either when it is
 * missing.
 */
package com.ixtavio.mobad.model.listener;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.model.IListener;
import com.ixtavio.mobad.model.entity.FetchAdResponse;

public interface IFetchAdListener extends IListener {
    String TAG = "IFetchAdListener";

    void onResult(String posId, FetchAdResponse iFetchAdResponse);


    IFetchAdListener NONE = new IFetchAdListener() {
        @Override
        public void onResult(String posId, FetchAdResponse iFetchAdResponse) {
            LogTool.d(TAG, "NONE onResult posId="
                    + (posId == null ? "null" : posId)
                    + ",iFetchAdResponse=" + (iFetchAdResponse != null ? iFetchAdResponse.toString() : "null"));
        }
    };

}

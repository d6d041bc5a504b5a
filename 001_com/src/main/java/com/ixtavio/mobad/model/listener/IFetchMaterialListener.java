/*
 * Callback for a material-fetch result. NONE is an implementation that does nothing except pass
 * the response to LogTool.dArray under this interface's tag.
 */
package com.ixtavio.mobad.model.listener;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.model.IListener;
import com.ixtavio.mobad.model.entity.FetchMaterialResponse;

public interface IFetchMaterialListener extends IListener {
    String TAG = "IFetchMaterialListener";

    void onResult(FetchMaterialResponse iFetchMaterialResponse);

    IFetchMaterialListener NONE = new IFetchMaterialListener() {
        @Override
        public void onResult(FetchMaterialResponse iFetchMaterialResponse) {
            LogTool.dArray(TAG, "NONE onResult iFetchMaterialResponse=", iFetchMaterialResponse);
        }
    };

}

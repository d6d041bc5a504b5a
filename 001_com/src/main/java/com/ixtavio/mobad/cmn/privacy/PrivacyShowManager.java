package com.ixtavio.mobad.cmn.privacy;

import android.content.Context;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.ad.privacy.ComplianceInfo;
import com.ixtavio.mobad.ad.privacy.IPrivacyShowManager;
import com.ixtavio.mobad.core.data.model.callback.IWebShowCallback;

/**
 * Opens the page of the given type through the starter; after destroy nothing is opened.
 */
public class PrivacyShowManager implements IPrivacyShowManager {
    private static final String TAG = "PrivacyShowManager";

    private IPrivacyStarter mStarter;

    public PrivacyShowManager(IPrivacyStarter starter) {
        mStarter = starter;
    }

    @Override
    public void show(Context context, int type, ComplianceInfo complianceInfo, IWebShowCallback.Stub callback) {
        IPrivacyStarter starter = mStarter;
        if (starter == null || context == null || complianceInfo == null) {
            return;
        }
        boolean started;
        switch (type) {
            case 0:
                started = starter.startPrivacyPolicyWeb(context, complianceInfo, callback);
                break;
            case 1:
                started = starter.startPrivacyPermissionWeb(context, complianceInfo, callback);
                break;
            case 2:
                started = starter.startPrivacyAppDescWeb(context, complianceInfo, callback);
                break;
            default:
                started = false;
                break;
        }
        LogTool.dArray(TAG, "show() type=", type, ", started=", started);
    }

    @Override
    public void destroy() {
        mStarter = null;
    }
}

package com.ixtavio.mobad.ad.privacy;

import android.content.Context;

import com.ixtavio.mobad.core.data.model.callback.IWebShowCallback;

/**
 * Opens an ad's compliance pages: type 0 the privacy policy, 1 the permissions, 2 the app
 * description.
 */
public interface IPrivacyShowManager {

    void show(Context context, int type, ComplianceInfo complianceInfo, IWebShowCallback.Stub callback);

    void destroy();
}

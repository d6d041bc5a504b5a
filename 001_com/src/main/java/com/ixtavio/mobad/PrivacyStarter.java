/*
 * Routes each of the three privacy page requests (app description, permissions, privacy policy) to
 * the matching static QuickWebActivity method and returns that method's boolean unchanged.
 */
package com.ixtavio.mobad;

import android.content.Context;

import com.ixtavio.mobad.ad.privacy.ComplianceInfo;
import com.ixtavio.mobad.cmn.privacy.IPrivacyStarter;
import com.ixtavio.mobad.core.data.model.callback.IWebShowCallback;
import com.ixtavio.mobad.web.QuickWebActivity;

/**
 * 隐私实现类
 */
public class PrivacyStarter implements IPrivacyStarter{

    @Override
    public boolean startPrivacyAppDescWeb(Context context, ComplianceInfo info, IWebShowCallback.Stub callback) {
        // Context, info and callback pass through as given, and this class adds no null checks of
        // its own.
        return QuickWebActivity.executeAppDescWeb(context,info,callback);
    }

    @Override
    public boolean startPrivacyPermissionWeb(Context context, ComplianceInfo info, IWebShowCallback.Stub callback) {
        return QuickWebActivity.executePermissionWeb(context,info,callback);
    }

    @Override
    public boolean startPrivacyPolicyWeb(Context context, ComplianceInfo info, IWebShowCallback.Stub callback) {
        return QuickWebActivity.executePrivacyWeb(context,info,callback);
    }
}

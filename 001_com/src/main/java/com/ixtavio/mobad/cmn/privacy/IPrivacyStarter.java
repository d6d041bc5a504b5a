/*
 * Declares three ways to open a privacy web page (policy, permissions, app description) from
 * ComplianceInfo, each taking an IWebShowCallback.Stub and returning a boolean. Implementations
 * are handed to PrivacyShowFactory, which passes them to every manager it creates.
 */
package com.ixtavio.mobad.cmn.privacy;

import android.content.Context;

import com.ixtavio.mobad.ad.privacy.ComplianceInfo;
import com.ixtavio.mobad.core.data.model.callback.IWebShowCallback;

public interface IPrivacyStarter {
    /**
     * 功能描述 : 拉起隐私政策页面
     */
    boolean startPrivacyPolicyWeb(Context context, ComplianceInfo complianceInfo, IWebShowCallback.Stub callback);

    /**
     * 功能描述 : 拉起应用权限页
     */
    boolean startPrivacyPermissionWeb(Context context, ComplianceInfo complianceInfo, IWebShowCallback.Stub callback);

    /**
     * 功能描述 : 拉起app详情页
     */
    boolean startPrivacyAppDescWeb(Context context, ComplianceInfo complianceInfo, IWebShowCallback.Stub callback);
}

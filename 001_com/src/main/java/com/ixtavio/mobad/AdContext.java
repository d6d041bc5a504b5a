/*
 * Describes the host app's identity and its Android Context, and inherits the shared ad service
 * getters from IContextServices.
 */
package com.ixtavio.mobad;

import android.content.Context;

/**.
 * 上下文环境信息
 */
public interface AdContext extends IContextServices
{

    String getAppId();

    String getAppPkgName();

    int getAppVersionCode();

    String getAppVersionName();

    AdContext getApplicationContext();

    Context getContext();

    int getCoverSDKVerCode();

    String getEnterSource();
}

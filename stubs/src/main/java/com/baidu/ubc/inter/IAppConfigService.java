// Stand-in for com.baidu.ubc.inter.IAppConfigService of Baidu's UBC statistics library (no registry
// serves it): called members only; what the statistics library asks of the host app's config.
package com.baidu.ubc.inter;

import android.content.Context;

public interface IAppConfigService {
    Context getAppContext();

    String getCommonParamUrl(String oldUrl);

    String getNoPrivacyCommonParamUrl(String oldUrl);

    int getFlowHandleFromConfig();

    void saveFlowHandleToConfig(int flow);

    int getInt(String key, int defValue);

    long getLong(String key, long defValue);

    String getString(String key, String defValue);

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putString(String key, String value);

    String getStoragePrefix();

    String getUploadHost(boolean isHttp);

    boolean isDebug();
}

/*
 * Resolves service ids to base URLs for the signing superclass. Each `getUrl` call first reruns
 * `setHostNames`, which picks the data, config, key and OID hosts. That choice depends on the
 * environment from `EnvManager` and on `StrategyManager`'s region flags and configured host name.
 * Ids 12 to 16 map to the key, config and OID endpoints, and all other ids go to data-upload paths
 * that carry a brand prefix. The host fields and the cached prefix are instance state that each
 * call reads and overwrites.
 */
package com.heytap.statistics.provider.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.statistics.helper.EnvManager;
import com.heytap.statistics.upload.StrategyManager;
import com.heytap.statistics.util.Base64Util;
import com.heytap.statistics.util.LogUtil;
import com.heytap.statistics.util.SystemInfoUtil;

public class UrlAdsDaoImpl extends AbstractUrlAdsDao {
    private static final String TAG = "UrlAdsDaoImpl";

    /**
     * The %s receives the brand prefix from `getPathPrefix`: with prefix "op_" the event path
     * becomes "/v1/stat/op_event", and with an empty prefix it becomes "/v1/stat/event".
     */
    private static final String APP_LOG_SERVER_PATH = "/v1/stat/%sAppLog";
    private static final String APP_START_SERVER_PATH = "/v1/stat/%sclientStart";
    private static final String PAGE_VISIT_SERVER_PATH = "/v1/stat/%spageVisit";
    private static final String EXCEPTION_SERVER_PATH = "/v1/stat/%sException";
    private static final String BASE_EVENT_SERVER_PATH = "/v1/stat/%sevent";
    private static final String COMMON_SERVER_PATH = "/v1/stat/%sdcs";
    private static final String BALANCE_COUNT_PATH = "/v1/stat/%sbalance";

    /**
     * The config, key and OID paths take no brand prefix.
     */
    private static final String DATA_CONFIG_SERVER_PATH = "/v1/events/sdk";
    private static final String GLOBAL_CONFIG_SERVER_PATH = "/v1/conf/sdk";
    private static final String KEY_CONFIG_SERVER_PATH = "/v1/conf/key";
    private static final String OID_REG_PATH = "/v2/id/update";
    private static final String OID_CHECK_PATH = "/v2/id/check";

    /**
     * Host roots are stored encoded and decoded once at class load. There is one data host and one
     * config host per environment or region.
     */
    private static final String URL_PRE_DATA_HOST = Base64Util.base64Decode("aHR0cHM6Ly9wcmVkcmFnYXRlLmRjLm9wcG9tb2JpbGUuY29t");
    private static final String URL_PRE_CONFIG_HOST = Base64Util.base64Decode("aHR0cHM6Ly9wcmVjb25mLmRjLm9wcG9tb2JpbGUuY29t");
    private static final String URL_RELEASE_DATA_HOST = Base64Util.base64Decode("aHR0cHM6Ly9kcmFnYXRlLWNuLmRjLmhleXRhcG1vYmkuY29t");
    private static final String URL_RELEASE_CONFIG_HOST = Base64Util.base64Decode("aHR0cHM6Ly9jb25mLWNuLmRjLmhleXRhcG1vYmkuY29t");
    private static final String URL_FOREIGN_DATA_HOST = Base64Util.base64Decode("aHR0cHM6Ly9kcmFnYXRlLXNnLmRjLmhleXRhcG1vYmkuY29t");
    private static final String URL_FOREIGN_CONFIG_HOST = Base64Util.base64Decode("aHR0cHM6Ly9jb25mLXNnLmRjLmhleXRhcG1vYmkuY29t");
    private static final String URL_INDIA_DATA_HOST = Base64Util.base64Decode("aHR0cHM6Ly9kcmFnYXRlLWluLWRjLmhleXRhcG1vYmlsZS5jb20=");
    private static final String URL_INDIA_CONFIG_HOST = Base64Util.base64Decode("aHR0cHM6Ly9jb25mLWluLWRjLmhleXRhcG1vYmlsZS5jb20=");
    private static final String URL_EUROPE_DATA_HOST = Base64Util.base64Decode("aHR0cHM6Ly9kcmFnYXRlLWV1LmRjLmhleXRhcG1vYmkuY29t");
    private static final String URL_EUROPE_CONFIG_HOST = Base64Util.base64Decode("aHR0cHM6Ly9jb25mLWV1LmRjLmhleXRhcG1vYmkuY29t");
    private static final String URL_TEST_DATA_HOST = Base64Util.base64Decode("aHR0cHM6Ly9zdGF0LWRnLWRjLXRlc3Qud2FueW9sLmNvbQ==");
    private static final String URL_TEST_CONFIG_HOST = Base64Util.base64Decode("aHR0cHM6Ly9jb25mLWRnLWRjLXRlc3Qud2FueW9sLmNvbQ==");

    /**
     * These start as the release hosts. `setHostNames` overwrites them only for environments 0, 1
     * and 2; for any other value, whatever the last call left in place stays.
     */
    private String mUrlDataHost = URL_RELEASE_DATA_HOST;
    private String mUrlConfigHost = URL_RELEASE_CONFIG_HOST;
    private String mUrlKeyHost = URL_RELEASE_CONFIG_HOST;
    private String mUrlOidHost = URL_RELEASE_CONFIG_HOST;
    /**
     * Cached brand prefix. Null means it has not been computed yet, and once it is set it is never
     * recomputed for this instance.
     */
    private String mPrefix = null;

    private String getDataUploadUrl(Context context, int serviceId) {
        // An empty data host, or an id with no case here (such as 2, 6, 8 or 11), yields an empty
        // string.
        if (!TextUtils.isEmpty(mUrlDataHost)) {
            switch (serviceId) {
                // Ids 1 and 7 share the client-start path.
                case 1:
                case 7:
                    return mUrlDataHost + String.format(APP_START_SERVER_PATH, getPathPrefix(context));
                case 1000:
                    return mUrlDataHost + String.format(BALANCE_COUNT_PATH, getPathPrefix(context));
                case 3:
                    return mUrlDataHost + String.format(PAGE_VISIT_SERVER_PATH, getPathPrefix(context));
                case 4:
                    return mUrlDataHost + String.format(APP_LOG_SERVER_PATH, getPathPrefix(context));
                case 5:
                    return mUrlDataHost + String.format(EXCEPTION_SERVER_PATH, getPathPrefix(context));
                case 9:
                    return mUrlDataHost + String.format(BASE_EVENT_SERVER_PATH, getPathPrefix(context));
                case 10:
                    return mUrlDataHost + String.format(COMMON_SERVER_PATH, getPathPrefix(context));
            }
        }
        return "";
    }

    private String getPathPrefix(Context context) {
        // A null context returns an empty prefix without caching it, so a later call that has a
        // context still computes the prefix.
        if (context == null) {
            return "";
        }
        if (mPrefix == null) {
            // The brand checks run in order and the first match wins, so a device matching both
            // gets "r".
            if (SystemInfoUtil.isBrandR()) {
                mPrefix = "r";
            } else if (SystemInfoUtil.isBrandOne(context)) {
                mPrefix = "op_";
            } else {
                mPrefix = "";
            }
        }
        return mPrefix;
    }

    private void setHostNames(Context context) {
        int env = EnvManager.getInstance().getEnv();
        LogUtil.d(TAG, "ENV: %s", env);
        switch (env) {
            case 0:
                StrategyManager strategyManager = StrategyManager.getInstance(context);
                String url = strategyManager.getHostName();
                boolean b = TextUtils.isEmpty(url);
                if (b) LogUtil.d(TAG, "StrategyManager hostName config is null, use default");
                boolean hasUploadHostConfig = strategyManager.hasUploadHostConfig();
                if (strategyManager.isEurope()) {
                    // This reads as `(!hasUploadHostConfig || b) ? default : url`. So with
                    // `hasUploadHostConfig` true but an empty host name, the Europe default is
                    // still used.
                    mUrlDataHost = !hasUploadHostConfig || b ? URL_EUROPE_DATA_HOST : url;
                    mUrlKeyHost = mUrlConfigHost = mUrlOidHost = URL_EUROPE_CONFIG_HOST;
                } else if (strategyManager.isWxVersion()) {
                    // Wx builds fall back to the India data host when `isInVersion` is true,
                    // otherwise to the foreign one. The configured host is used only when
                    // upload-host config exists and the name is non-empty.
                    mUrlDataHost = !hasUploadHostConfig || b ? strategyManager.isInVersion() ? URL_INDIA_DATA_HOST : URL_FOREIGN_DATA_HOST : url;
                    mUrlKeyHost = mUrlConfigHost = mUrlOidHost = strategyManager.isInVersion() ? URL_INDIA_CONFIG_HOST : URL_FOREIGN_CONFIG_HOST;
                } else {
                    // Unlike the Europe and wx branches, this branch uses any non-empty configured
                    // host whether or not `hasUploadHostConfig` is set.
                    mUrlDataHost = b ? URL_RELEASE_DATA_HOST : url;
                    mUrlKeyHost = mUrlConfigHost = mUrlOidHost = URL_RELEASE_CONFIG_HOST;
                }
                break;
            case 2:
                // Environment 2 uses the pre hosts for data, key and config, but sends OID
                // requests to the Europe config host.
                mUrlDataHost = URL_PRE_DATA_HOST;
                mUrlKeyHost = mUrlConfigHost = URL_PRE_CONFIG_HOST;
                mUrlOidHost = URL_EUROPE_CONFIG_HOST;
                break;
            case 1:
                // Environment 1 applies environment 0's host-name rules but falls back to the test
                // data host in every region. Its key, config and OID hosts do not depend on
                // region.
                strategyManager = StrategyManager.getInstance(context);
                url = strategyManager.getHostName();
                b = TextUtils.isEmpty(url);
                if (b) LogUtil.d(TAG, "StrategyManager hostName config is null, use default");
                hasUploadHostConfig = strategyManager.hasUploadHostConfig();
                if (strategyManager.isEurope()) {
                    mUrlDataHost = hasUploadHostConfig && !b ? url : URL_TEST_DATA_HOST;
                } else {
                    if (strategyManager.isWxVersion()) {
                        mUrlDataHost = hasUploadHostConfig && !b ? url : URL_TEST_DATA_HOST;
                    } else {
                        mUrlDataHost = b ? URL_TEST_DATA_HOST : url;
                    }
                }
                mUrlKeyHost = mUrlConfigHost = URL_TEST_CONFIG_HOST;
                mUrlOidHost = URL_EUROPE_CONFIG_HOST;
                break;
        }
    }

    @Override
    public String getUrl(Context context, int serviceId) {
        // Hosts are recomputed on every call, so a change in environment or strategy applies to
        // the next URL built.
        setHostNames(context);
        switch (serviceId) {
            case 12:
                return mUrlKeyHost + KEY_CONFIG_SERVER_PATH;
            case 13:
                return mUrlConfigHost + DATA_CONFIG_SERVER_PATH;
            case 14:
                return mUrlConfigHost + GLOBAL_CONFIG_SERVER_PATH;
            case 15:
                return mUrlOidHost + OID_REG_PATH;
            case 16:
                return mUrlOidHost + OID_CHECK_PATH;
        }
        // Any id outside 12 to 16 goes to the data-upload lookup, which returns an empty string
        // for ids it does not know.
        return getDataUploadUrl(context, serviceId);
    }
}

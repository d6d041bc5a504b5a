package app.core;

import android.content.Context;

import com.nearme.instant.common.utils.LogUtility;
import com.nearme.play.sdk.utils.NetInfoUtil;

/**
 * The "NetworkReport" provider. The network monitoring server is not part of this app, so the
 * reports are logged under the module name; the last reported status and the current network type
 * are answered.
 */
public class NetworkReportProviderImpl implements NetworkReporter {
    private final Context context;
    private volatile int statusCode;

    public NetworkReportProviderImpl(Context context) {
        this.context = context;
    }

    @Override
    public void reportEvent(String subModuleName, String moduleNeme, String category, String label) {
        LogUtility.d(REPORT_TAG, MODULE_NAME + " event " + subModuleName + " " + moduleNeme + " " + category + " " + label);
    }

    @Override
    public void reportError(String category, String label) {
        LogUtility.d(REPORT_TAG, MODULE_NAME + " error " + category + " " + label);
    }

    @Override
    public void reportStatus(String subModuleName, String moduleNeme, String category, int statusCode) {
        this.statusCode = statusCode;
        LogUtility.d(REPORT_TAG, MODULE_NAME + " status " + subModuleName + " " + moduleNeme + " " + category + " " + statusCode);
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public String getNetworkType() {
        return NetInfoUtil.getNetworkType(context);
    }
}

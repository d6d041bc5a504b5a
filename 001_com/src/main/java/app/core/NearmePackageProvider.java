package app.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The "nearmePackageProvider" of the provider registry: downloads and installs a package through
 * the app store and reports its state to listeners. NearmePackageProviderImpl is the
 * implementation; its members are these.
 */
public interface NearmePackageProvider {

    /** A package's download state as NearmePackageProviderImpl reports it. */
    class ChangeEvent {
        public String pkg;
        public int status;
        public float percent;
        public int errorCode;
    }

    interface ProviderListener {
        void onChange(ChangeEvent event);
    }

    void addListener(ProviderListener listener);

    void removeListener(ProviderListener listener);

    org.brivirel.bridge.Response autoDownload(HashMap<String, String> downApps, HashMap<String, String> e_app);

    boolean support(Context context);

    void start(Context context, String pkg, String usageForStat, String con, String ref);

    void startForStatWithData(Context context, String pkg, String usageForStat, String con, String ref,
            String detailStyle, String transferStatData, Map<String, String> data);

    void startForStat(Context context, String pkg, String usageForStat, String con, String ref,
            String detailStyle, String transferStatData);

    void pause(Context context, String pkg);

    void cancel(Context context, String pkg);

    void getStatus(Context context, String declaredPackage);
}

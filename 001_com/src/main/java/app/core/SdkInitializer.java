package app.core;

import android.content.Context;

/**
 * The upgrade SDK's download part (BaseSdk): set up with a context and the SDK's configuration.
 */
public interface SdkInitializer {

    void init(Context context, UpgradeConfig2 param);

    boolean startDownload(DownloadParam param);

    void cancelDownload(String pkgName);

    void releaseAll();

    boolean isDownloading(String pkgName);

    void install(InstallParam param);
}

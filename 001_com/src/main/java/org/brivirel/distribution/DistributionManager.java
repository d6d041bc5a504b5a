package org.brivirel.distribution;

import app.core.DistributionMeta;
import app.core.DownloadResult2;
import app.core.PackageSource;

import com.nearme.instant.base.PreviewInfo;

import java.io.InputStream;
import java.util.Map;

import org.brivirel.cache.CacheException;

/**
 * Install, update and cache operations on distributed packages, all keyed by package name.
 */
public interface DistributionManager {
    String PACKAGE_TYPE = "package";

    void updateApp(String pkg, String source, DistributionService.XViewModel viewModel, Map<String, String> extra);

    void installApp(String pkg, String source, DistributionService.XViewModel viewModel, Map<String, String> extra);

    void setAutoUpdate(String pkg, boolean autoUpdate);

    /**
     * Reads the status code stored for a package, with footer passed through to the
     * implementation.
     */
    int getStatusCode(String pkg, int footer);

    void setStatusCode(String pkg, int statusCode);

    boolean hasVersion(String pkg, String version);

    PreviewInfo getPreviewInfo(String pkg, boolean metadataOnly) throws CacheException;

    PreviewInfo findPreviewInfo(String pkg) throws CacheException;

    boolean isDownloading(String pkg);

    void onDownloadStart(String pkg);

    boolean needUpdate(String pkg);

    /**
     * Unlike createInstallTask, this also takes finger.
     */
    DownloadResult2 createUpdateTask(DistributionMeta meta, String source, String finger);

    DownloadResult2 createInstallTask(DistributionMeta meta, String source);

    DistributionMeta getPackageInfo(String packageName) throws CacheException;

    /**
     * Opens a resource inside the package that info describes. The caller owns the returned stream
     * and must close it.
     */
    InputStream openStream(DistributionMeta info, String resource) throws CacheException;

    void recordEvent(String pkg, String eventId, Map<String, String> extra);

    void reportStat(String eventId, String pkg, Map<String, String> extra);

    void fetchPackage(String pkg, String appType, DistributionService.XViewModel fifo, Map<String, String> model);

    PackageSource getPackageSource(String pkg);
}

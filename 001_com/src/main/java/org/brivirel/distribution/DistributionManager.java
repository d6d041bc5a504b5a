/*
 * Declares per-package distribution operations keyed by package name. They cover update and stream
 * lifecycle callbacks, download state tracking, preview and package metadata lookups that can
 * throw CacheException, creating update or snapshot downloads that return DownloadResult2, and
 * statistics reporting with extra key/value maps.
 */
package org.brivirel.distribution;

import app.core.DistributionMeta;
import app.core.DownloadResult2;
import app.core.ServerSettings;

import com.nearme.instant.game.distribution.info.GamePreviewInfo;

import java.io.InputStream;
import java.util.Map;

import org.brivirel.cache.CacheException;
import org.brivirel.statistics.Source;

public interface DistributionManager {
    String PACKAGE_TYPE = "package";

    void updateApp(String pkg, String source, DistributionService.XViewModel viewModel, Map<String, String> extra);

    void onStreamEnd(String pkg, String source, DistributionService.XViewModel result, Map<String, String> extra);

    void onDownloadEnd(String pkg, boolean succeeded);

    int getStatusCode(String pkg, int footer);

    void onMissionEnd(String pkg, int result);

    boolean hasVersion(String pkg, String version);

    /**
     * Both preview lookups return GamePreviewInfo and may throw CacheException; only this one
     * takes the metadataOnly flag.
     */
    GamePreviewInfo getPreviewInfo(String pkg, boolean metadataOnly) throws CacheException;

    GamePreviewInfo findPreviewInfo(String pkg) throws CacheException;

    boolean isDownloading(String pkg);

    void onDownloadStart(String pkg);

    boolean needUpdate(String pkg);

    DownloadResult2 createUpdateTask(DistributionMeta meta, String source, String destination);

    DownloadResult2 fetchSnapshot(DistributionMeta meta, String destination);

    DistributionMeta getPackageInfo(String packageName) throws CacheException;

    InputStream openStream(DistributionMeta info, String resource) throws CacheException;

    /**
     * Stream start takes no view model, while the stream end and exception end callbacks receive
     * an XViewModel result.
     */
    void onStreamStart(String pkg, String source, Map<String, String> extra);

    void reportStat(String pkg, String eventId, Map<String, String> extra);

    void onExceptionEnd(String pkg, String source, DistributionService.XViewModel result, Map<String, String> extra);

    ServerSettings getServerSettings(String pkg);

    Map<String, String> buildSourceParams(Source source);
}

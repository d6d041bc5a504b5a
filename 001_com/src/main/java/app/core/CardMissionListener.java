package app.core;

import com.nearme.instant.base.download.DownloadException;

import org.brivirel.statistics.RuntimeStatisticsManager;

import java.util.Map;

/**
 * The listener CardDistributor keeps for one card mission: it records the card's install result
 * (RuntimeStatisticsManager.recordCardInstall); the other events carry nothing it records.
 */
public class CardMissionListener implements DistributionListener2 {
    @Override
    public void onMissionStart(int dtype, String taskName, String packName, boolean isInstant, Map<String, String> statParams) {
    }

    @Override
    public void onQueryStart(int dtype, String taskName, String packName) {
    }

    @Override
    public void onQueryEnd(int dtype, String taskName, String packName, CardRuntimeInfo cardInfo) {
    }

    @Override
    public void onFetchEnd(int dtype, String taskName, String packName, boolean needInst) {
    }

    @Override
    public void onInstallStart(int dtype, String taskName, String packName) {
    }

    @Override
    public void onInstallEnd(int dtype, String taskName, String packName, int statusCode, int errorCode, String msg) {
        RuntimeStatisticsManager.getDefault().recordCardInstall(taskName, statusCode, errorCode);
    }

    @Override
    public void onMissionEnd(int dtype, String taskName, String packName, int result) {
    }

    @Override
    public void onDownloadStart(DownloadRequest request) {
    }

    @Override
    public void onDownloadProcess(DownloadRequest request, long downloadSize, long totalSize) {
    }

    @Override
    public void onDownloadRetry(DownloadRequest request, int offset, boolean isRedirect) {
    }

    @Override
    public void onDownloadException(DownloadRequest request, DownloadException exception) {
    }

    @Override
    public void onDownloadSuccess(DownloadRequest request) {
    }

    @Override
    public void onDownloadFail(DownloadRequest request) {
    }

    @Override
    public void onDownloadEnd(DownloadRequest request) {
    }
}

package app.core;

import com.nearme.instant.base.download.DownloadException;

import java.util.Map;

/**
 * The listener ServiceHub registers for each distribution mission: an adapter that takes every
 * event and does nothing with it.
 */
public class ProviderListenerAdapter implements StatsReporter {
    @Override
    public void setConfig(DownloadRequest config) {
    }

    @Override
    public void startFetch(int id, String type, String reason, int priority, int flag, String from, Map<String, String> extra) {
    }

    @Override
    public void startPut(int id, String type, String reason, int priority, int flag, String from, Map<String, String> extra) {
    }

    @Override
    public void startPost(int id, String type, String reason, int priority, int flag, String from, Map<String, String> extra) {
    }

    @Override
    public void showCard(int id, String from) {
    }

    @Override
    public void setCardView(int id, String from, RuntimeInfo info) {
    }

    @Override
    public void setVisibility(int id, String from, boolean viewIsVisible, boolean visible) {
    }

    @Override
    public void setCardHeight(int id, String from, int height) {
    }

    @Override
    public void loadUrl(int id, String from, String url, Map<String, String> params) {
    }

    @Override
    public void loadScript(int id, String from, String jsScript, Map<String, String> params) {
    }

    @Override
    public void updateCardState(int id, String from, String event, boolean visible) {
    }

    @Override
    public void removeCard(int id, String from) {
    }

    @Override
    public void onGetDistributionMeta(int id, String from, boolean isUpdate, Map<String, String> statParams) {
    }

    @Override
    public void reportStat(int id, String from, String statKey, Map<String, String> data) {
    }

    @Override
    public void onRedirect(DownloadRequest redirectTask) {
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

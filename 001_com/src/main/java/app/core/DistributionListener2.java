package app.core;

import java.util.Map;

/**
 * What a card's distribution mission tells, from its start through the server query, the fetch
 * (a download, whose events are DownloadCallback's) and the install to its end.
 */
public interface DistributionListener2 extends DownloadCallback {
    void onMissionStart(int dtype, String taskName, String packName, boolean isInstant, Map<String, String> statParams);

    void onQueryStart(int dtype, String taskName, String packName);

    void onQueryEnd(int dtype, String taskName, String packName, CardRuntimeInfo cardInfo);

    void onFetchEnd(int dtype, String taskName, String packName, boolean needInst);

    void onInstallStart(int dtype, String taskName, String packName);

    void onInstallEnd(int dtype, String taskName, String packName, int statusCode, int errorCode, String msg);

    void onMissionEnd(int dtype, String taskName, String packName, int result);
}

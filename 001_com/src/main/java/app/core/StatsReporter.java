/*
 * Declares reporting hooks for request starts, card display and state changes, page and script
 * loads, distribution metadata and custom stats, each keyed by an int id and a source string; it
 * also inherits the RedirectDownloadListener methods.
 */
package app.core;

import java.util.Map;

public interface StatsReporter extends RedirectDownloadListener{
    void setConfig(DownloadRequest config);

    /**
     * The three start methods share one parameter list: id, type, reason, priority, flag, source
     * and an extra string map.
     */
    void startFetch(int id, String type, String reason, int priority, int flag, String from, Map<String, String> extra);

    void startPut(int id, String type, String reason, int priority, int flag, String from, Map<String, String> extra);

    void startPost(int id, String type, String reason, int priority, int flag, String from, Map<String, String> extra);


    void showCard(int id, String from);

    void setCardView(int id, String from, RuntimeInfo info);

    void setVisibility(int id, String from, boolean viewIsVisible, boolean visible);

    void setCardHeight(int id, String from, int height);


    void loadUrl(int id, String from, String url, Map<String, String> params);

    void loadScript(int id, String from, String jsScript, Map<String, String> params);


    void updateCardState(int id, String from, String event, boolean visible);

    void removeCard(int id, String from);

    void onGetDistributionMeta(int id, String from, boolean isUpdate, Map<String, String> statParams);

    /**
     * Generic hook: a stat key plus a string map of data.
     */
    void reportStat(int id, String from, String statKey, Map<String, String> data);
}
